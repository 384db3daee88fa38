package com.zenroro.bigprint.bean.face;

/** Result bean of the age-camera reports (animal prediction, rejuvenation). */
public class AgeCameraResultBean extends BaseFaceResultBean {
}
