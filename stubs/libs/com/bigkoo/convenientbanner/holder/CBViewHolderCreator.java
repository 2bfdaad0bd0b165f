// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner library), written here
// from its callers.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
