package com.belsavik.talrovo.sdk.jobs.fare_blocks;

/**
 * The brand's fare blocks, which SyncTicketsJob is given. Only their matcher (FareBlocksMatcherJob,
 * ticket activation in a fare block) would read them, and no job the app has builds it, so this holds
 * none yet.
 */
public class FareBlocksRepository {
}
