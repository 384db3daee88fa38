package com.zenroro.bigprint.bean.face;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The photos a scan ran on; the first one is the photo a report shows. */
public class ScanInfo implements Serializable {
    /**
     * Declared as ArrayList so the field stays Serializable. getImgList hands out this live list.
     */
    public ArrayList<String> imgList = new ArrayList<>();

    public List<String> getImgList() {
        return imgList;
    }
}
