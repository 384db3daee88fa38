package com.zenroro.bigprint.bean.face;

/** Base of the result beans a report page is typed by. */
public abstract class BaseFaceResultBean {
}
