package com.brinotia.listen.itl.video.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads one VAST 2/3 document into a VastAd. A wrapper document gives an ad marked as wrapper whose
 * media url is the VASTAdTagURI; the next document is read into the same ad, so that what the
 * wrapper set stays where the inline ad sets nothing.
 */
final class VastParser {
    private String parseError;

    VastParser() {
    }

    final VastAd parse(String xml, VastAd current) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parse(parser, current);
    }

    final VastAd parse(InputStream in, VastAd current) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        return parse(parser, current);
    }

    /**
     * The url of the document's Error element, or null when it has none.
     */
    final String getParseError() {
        return parseError;
    }

    private VastAd parse(XmlPullParser parser, VastAd current) throws IOException, XmlPullParserException {
        VastAd ad = null;
        ArrayList<VastMediaFile> mediaFiles = new ArrayList<VastMediaFile>();
        VastMediaFile chosen = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("Ad".equals(tag)) {
                ad = current != null ? current : new VastAd();
                ad.setWrapper(false);
                if (parser.getAttributeValue(null, "id") != null) {
                    ad.setAdId(parser.getAttributeValue(null, "id"));
                }
            } else if (ad == null) {
                continue;
            } else if ("Wrapper".equals(tag)) {
                ad.setWrapper(true);
            } else if ("AdTitle".equals(tag)) {
                ad.setAdTitle(text(parser));
            } else if ("Error".equals(tag)) {
                parseError = text(parser);
                ArrayList<String> errors = ad.getErrorUrls() != null ? ad.getErrorUrls() : new ArrayList<String>();
                errors.add(parseError);
                ad.setErrorUrls(errors);
            } else if ("Impression".equals(tag)) {
                ad.setImpressionUrl(text(parser));
            } else if ("Tracking".equals(tag)) {
                String kind = parser.getAttributeValue(null, "event");
                String url = text(parser);
                if (VastEventType.START.name().equalsIgnoreCase(kind)) {
                    ad.setStartUrl(url);
                } else if (VastEventType.PAUSE.name().equalsIgnoreCase(kind)) {
                    ad.setPauseUrl(url);
                } else if (VastEventType.COMPLETE.name().equalsIgnoreCase(kind)) {
                    ad.setCompleteUrl(url);
                } else if (VastEventType.SKIP.name().equalsIgnoreCase(kind)) {
                    ad.setSkipUrl(url);
                }
            } else if ("ClickThrough".equals(tag)) {
                ad.setClickUrl(text(parser));
            } else if ("Duration".equals(tag)) {
                ad.setDuration(seconds(text(parser)));
            } else if ("MediaFile".equals(tag)) {
                VastMediaFile file = new VastMediaFile();
                file.type = parser.getAttributeValue(null, "type");
                file.delivery = parser.getAttributeValue(null, "delivery");
                file.width = number(parser.getAttributeValue(null, "width"));
                file.height = number(parser.getAttributeValue(null, "height"));
                file.bitrate = number(parser.getAttributeValue(null, "bitrate"));
                file.url = text(parser);
                mediaFiles.add(file);
                if (file.url.startsWith("http") && (chosen == null
                        || !"video/mp4".equals(chosen.type) && "video/mp4".equals(file.type))) {
                    chosen = file;
                }
            } else if ("VASTAdTagURI".equals(tag)) {
                ad.setWrapper(true);
                ad.setMediaUrl(text(parser));
            }
        }
        if (ad != null && !mediaFiles.isEmpty()) {
            ad.setMediaFiles(mediaFiles);
        }
        if (ad != null && chosen != null && !ad.isWrapper()) {
            ad.setMediaUrl(chosen.url);
            ad.setWidth(chosen.width);
            ad.setHeight(chosen.height);
        }
        return ad;
    }

    private static String text(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parser.nextText().trim();
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // "HH:MM:SS" or "HH:MM:SS.mmm" in seconds
    private static double seconds(String value) {
        double total = 0;
        try {
            for (String part : value.split(":")) {
                total = total * 60 + Double.parseDouble(part);
            }
        } catch (Exception e) {
            return 0;
        }
        return total;
    }
}
