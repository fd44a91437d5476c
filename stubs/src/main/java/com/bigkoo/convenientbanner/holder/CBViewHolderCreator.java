/* Stand-in for ConvenientBanner's holder factory (see ConvenientBanner): one holder a page. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
