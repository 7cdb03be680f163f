package com.belsavik.talrovo.sdk.jobs.ticket.get;

/**
 * A class to help building a displayProductName for some of our API calls
 */
public class GenerateDisplayProductName {


    /**
     * Returns a full display product name, prefixing the ticket product with the authority name
     * unless it already contains it
     */
    public static String generateDisplayProductName(final String authorityName,
            final String ticketProduct) {
        // Case-sensitive substring match anywhere in the product, e.g. "Metro" with "Metro Day
        // Pass" returns "Metro Day Pass", but "metro" gives "metro Metro Day Pass".
        if (ticketProduct.contains(authorityName)){
            //the ticket product string already contains the given authority name so let's not
            // double it up
            return ticketProduct;
        }

        return authorityName + " " + ticketProduct;
    }
}
