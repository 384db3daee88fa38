package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu content feed SDK (not served): how a feed is shown and for which user. */
public class CPUWebAdRequestParam {
    public CpuLpFontSize fontSize;
    public boolean darkMode;
    public String customUserId;

    public static class Builder {
        private final CPUWebAdRequestParam param = new CPUWebAdRequestParam();

        public Builder setLpFontSize(CpuLpFontSize fontSize) {
            param.fontSize = fontSize;
            return this;
        }

        public Builder setLpDarkMode(boolean darkMode) {
            param.darkMode = darkMode;
            return this;
        }

        public Builder setCustomUserId(String userId) {
            param.customUserId = userId;
            return this;
        }

        public CPUWebAdRequestParam build() {
            return param;
        }
    }
}
