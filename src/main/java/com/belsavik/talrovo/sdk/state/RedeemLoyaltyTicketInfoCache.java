package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.loyalty.RedeemLoyaltyTicketInfoInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A session cache of the redeem loyalty ticket info given out in the current session, keyed by
 * request reference.
 */
public class RedeemLoyaltyTicketInfoCache {

	@Nonnull
	private final Map<String, RedeemLoyaltyTicketInfoInternal> infoByRequestReference = new ConcurrentHashMap<>();

	/**
	 * Returns null when no info with this request reference was added in this session.
	 */
	@Nullable
	public RedeemLoyaltyTicketInfoInternal getRedeemLoyaltyTicketInfoInternal(@Nonnull final String requestReference) {
		return infoByRequestReference.get(requestReference);
	}

	public void addRedeemLoyaltyTicketInfoInternal(@Nonnull final RedeemLoyaltyTicketInfoInternal info) {
		infoByRequestReference.put(info.getRequestReference(), info);
	}
}
