package com.brinotia.listen.adp.adapters;

/**
 * Package name and opt value read from an S2S answer before it is parsed.
 */
final class AdXmlParseResult {
    private String packageName;
    private String opt;

    AdXmlParseResult(ListenS2sAdapter adapter) {
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String s) {
        packageName = s;
    }

    public final String getOpt() {
        return opt;
    }

    public final void setOpt(String s) {
        opt = s;
    }
}
