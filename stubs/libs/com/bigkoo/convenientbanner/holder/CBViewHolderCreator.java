/*
 * Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner library),
 * written here from this project's callers. It holds only the member the project calls.
 */
package com.bigkoo.convenientbanner.holder;

/** Makes one page holder (a Holder) per banner item. */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
