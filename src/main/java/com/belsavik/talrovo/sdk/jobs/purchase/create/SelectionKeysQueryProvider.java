package com.belsavik.talrovo.sdk.jobs.purchase.create;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds selection key combinations from origin and destination stop codes
 * and their closest stops.
 */
public class SelectionKeysQueryProvider {

    /**
     * Creates full list of possible variants stops to search promotion for it.
     */
    @Nonnull
    public List<String> createSelectionKeysQuery(
            @Nonnull final String originStopCode,
            @Nonnull final String destinationStopCode,
            @Nullable final String closestStopCodeToOrigin,
            @Nullable final String closestStopCodeToDestination) {
        // Comma separates the two ends and hyphen joins a stop to its closest stop. Example:
        // origin A, destination B, closest C and D give "A,B", "B,A", "A-C,B", "B,A-C", "A,B-D",
        // "B-D,A", "A-C,B-D", "B-D,A-C". One closest code gives 4 keys, none gives 2.
        final List<String> combinations = new ArrayList<>();

        // add only origin and dest stops codes combinations
        combinations.add(originStopCode + "," + destinationStopCode);
        combinations.add(destinationStopCode + "," + originStopCode);

        // if origin or dest station has closest stop
        if (closestStopCodeToOrigin != null || closestStopCodeToDestination != null) {

            if (closestStopCodeToOrigin != null) {
                // Each variant is added in both directions, forward first. No duplicates are
                // removed.
                combinations.add(originStopCode + "-" + closestStopCodeToOrigin + "," + destinationStopCode);
                combinations.add(destinationStopCode + "," + originStopCode + "-" + closestStopCodeToOrigin);
            }
            if (closestStopCodeToDestination != null) {
                combinations.add(originStopCode + "," + destinationStopCode + "-" + closestStopCodeToDestination);
                combinations.add(destinationStopCode + "-" + closestStopCodeToDestination + "," + originStopCode);
            }
            if (closestStopCodeToOrigin != null && closestStopCodeToDestination != null) {
                // Both origin and dest stop codes joined with their closest stop codes, in both directions
                combinations.add(originStopCode + "-" + closestStopCodeToOrigin + "," + destinationStopCode + "-" + closestStopCodeToDestination);
                combinations.add(destinationStopCode + "-" + closestStopCodeToDestination + "," + originStopCode + "-" + closestStopCodeToOrigin);
            }
        }

        return combinations;
    }

    /**
     * Create combinations from outer params.
     * @param stopCodeCombinations predefined combinations of origin and dest stations codes
     */
    @Nonnull
    public List<String> createSelectionKeysQuery(
            @Nonnull final List<String> stopCodeCombinations,
            @Nullable final String closestStopCodeToOrigin,
            @Nullable final String closestStopCodeToDestination) {
        // With no closest codes, the caller's own list is returned rather than a new one.
        if (closestStopCodeToOrigin == null && closestStopCodeToDestination == null) {
            return stopCodeCombinations;
        }
        final ArrayList<String> combinations = new ArrayList<>();
        // Each combination is followed by its variants, with suffixes appended to the whole
        // string. Example: "A,B" with C and D gives "A,B", "A,B-C", "A,B-D", "A,B-C-D". Equal
        // closest codes produce duplicate entries.
        for (String stopCodeCombination : stopCodeCombinations) {
            combinations.add(stopCodeCombination);
            if (closestStopCodeToOrigin != null) {
                combinations.add(stopCodeCombination + "-" + closestStopCodeToOrigin);
            }
            if (closestStopCodeToDestination != null) {
                combinations.add(stopCodeCombination + "-" + closestStopCodeToDestination);
            }
            if (closestStopCodeToOrigin != null && closestStopCodeToDestination != null) {
                combinations.add(stopCodeCombination + "-" + closestStopCodeToOrigin + "-" + closestStopCodeToDestination);
            }
        }
        return combinations;
    }
}
