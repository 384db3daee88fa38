package com.zenroro.bigprint.freestyle;

/** The filter of a bitmap layer (CropLayer); no filter is ever set on one. */
public class FilterBean {
}
