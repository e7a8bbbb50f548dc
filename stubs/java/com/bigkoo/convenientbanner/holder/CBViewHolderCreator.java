package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for the ConvenientBanner library: only the members this app calls, written from its calls.
 * Makes one holder for each banner page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
