package com.valsavel.salvage.view.pager.carousel;

/**
 * A pager adapter whose pages may repeat its items (a circular banner): it tells the number of
 * real items and which item a page shows.
 */
public interface CarouselAdapter {

    int getRealCount();

    int getRealPosition(int position);
}
