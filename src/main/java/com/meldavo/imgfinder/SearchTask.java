/*
 * Runs one page of an image search as a Runnable. It first turns engineIndex into an engine type
 * code by looking up the engine's name. It then builds the filter string in the activity's shared
 * filterParams from that engine's settings array and calls imageSearcher.fetchFeeds with the
 * keyword and filters. Finally it posts the returned list to uiHandler, with what set to the type
 * code and arg1 to resultPage. Only the Flickr (3), Bing (100) and Google (101) types add filters;
 * the others search with the empty filter string.
 */
package com.meldavo.imgfinder;

import android.os.Message;

import java.util.ArrayList;

class SearchTask implements Runnable {
    final ActivitySearch search;
    final int engineIndex;
    final int resultPage;

    /**
     * engineIndex is an index into search.engineNames; resultPage is the page number returned in
     * arg1.
     */
    SearchTask(ActivitySearch activity, int engineIndex, int resultPage) {
        this.search = activity;
        this.engineIndex = engineIndex;
        this.resultPage = resultPage;
    }

    public void run() {
        // Resolved once per run from the engine's name rather than its position, so the name
        // decides the type whatever order engineNames is in.
        int engineType = resolveEngineType(this.engineIndex);
        // The filters are rebuilt for every page, so they are not repeated in the next request.
        this.search.filterParams = "";
        Message uiMessage;
        ArrayList resultList;

        // Each case sends exactly one message, and every value resolveEngineType can return has a
        // case here, so each run posts one result message.
        switch (engineType) {
            case 2:
                // No filters exist for this type, so fetchFeeds gets the empty string set at the
                // top of run.
                resultList = this.search.imageSearcher.fetchFeeds(engineType, this.search.keyword, this.search.filterParams);
                // obtainMessage takes a pooled Message already targeted at uiHandler, and
                // sendMessage queues it so the list is handled on that handler's thread.
                uiMessage = this.search.uiHandler.obtainMessage();
                uiMessage.what = engineType;
                uiMessage.arg1 = this.resultPage;
                uiMessage.obj = resultList;
                this.search.uiHandler.sendMessage(uiMessage);
                break;
            case 3:
                // Index 0 of typeIds is an empty entry that is never used, because a
                // flickrSettings[0] of 0 skips the content_type parameter entirely.
                String[] typeIds = new String[]{"", "1", "2", "3", "4", "5", "6"};
                String[] mediaTypes = new String[]{"photos", "videos"};

                if (this.search.flickrSettings[0] > 0) {
                    ActivitySearch.appendFilter(this.search, "&content_type=" + typeIds[this.search.flickrSettings[0]]);
                }
                // Unlike content_type, media is always appended, so flickrSettings[1] must be 0 or
                // 1; for example 1 gives &media=videos.
                ActivitySearch.appendFilter(this.search, "&media=" + mediaTypes[this.search.flickrSettings[1]]);

                // fetchFeeds reads search.filterParams after appendFilter has changed it, so the
                // filter calls must come before this line.
                resultList = this.search.imageSearcher.fetchFeeds(engineType, this.search.keyword, this.search.filterParams);
                uiMessage = this.search.uiHandler.obtainMessage();
                uiMessage.arg1 = this.resultPage;
                uiMessage.what = engineType;
                uiMessage.obj = resultList;
                this.search.uiHandler.sendMessage(uiMessage);

                break;
            case 4:
                resultList = this.search.imageSearcher.fetchFeeds(engineType, this.search.keyword, this.search.filterParams);
                uiMessage = this.search.uiHandler.obtainMessage();
                uiMessage.what = engineType;
                uiMessage.arg1 = this.resultPage;
                uiMessage.obj = resultList;
                this.search.uiHandler.sendMessage(uiMessage);
                break;
            case 5:
                resultList = this.search.imageSearcher.fetchFeeds(engineType, this.search.keyword, this.search.filterParams);
                uiMessage = this.search.uiHandler.obtainMessage();
                uiMessage.what = engineType;
                uiMessage.arg1 = this.resultPage;
                uiMessage.obj = resultList;
                this.search.uiHandler.sendMessage(uiMessage);
                break;
            case 6:
                resultList = this.search.imageSearcher.fetchFeeds(engineType, this.search.keyword, this.search.filterParams);
                uiMessage = this.search.uiHandler.obtainMessage();
                uiMessage.what = engineType;
                uiMessage.arg1 = this.resultPage;
                uiMessage.obj = resultList;
                this.search.uiHandler.sendMessage(uiMessage);
                break;
            case 7:
                resultList = this.search.imageSearcher.fetchFeeds(engineType, this.search.keyword, this.search.filterParams);
                uiMessage = this.search.uiHandler.obtainMessage();
                uiMessage.what = engineType;
                uiMessage.arg1 = this.resultPage;
                uiMessage.obj = resultList;
                this.search.uiHandler.sendMessage(uiMessage);
                break;
            case 100:
                // In these arrays index 0 is an empty entry matching the settings value 0, which
                // means no filter; the settings values index the arrays directly, so spinner
                // positions must keep this order.
                String[] safeNames = new String[]{"", "demote", "strict"};
                String[] sizeNames = new String[]{"", "small", "medium", "large", "wallpaper"};
                String[] colorNames = new String[]{"", "color", "bw"};
                String[] ptypeNames = new String[]{"", "photo", "clipart", "linedrawing", "animatedgif", "transparent", "shopping"};
                String[] aspectNames = new String[]{"", "square", "wide", "tall"};
                String[] faceNames = new String[]{"", "face", "portrait"};
                String[] ageNames = new String[]{"", "lt1440", "lt10080", "lt43200", "lt525600"};

                // Example: a bingSettings[1] of 3 selects sizeNames[3] and passes the fragment
                // +filterui:imagesize-large to appendFilter; a value of 0 skips the call.
                if (this.search.bingSettings[1] > 0) {
                    ActivitySearch.appendFilter(this.search, "+filterui:imagesize-" + sizeNames[this.search.bingSettings[1]]);
                }
                if (this.search.bingSettings[2] > 0) {
                    ActivitySearch.appendFilter(this.search, "+filterui:color2-" + colorNames[this.search.bingSettings[2]]);
                }
                if (this.search.bingSettings[3] > 0) {
                    ActivitySearch.appendFilter(this.search, "+filterui:photo-" + ptypeNames[this.search.bingSettings[3]]);
                }
                if (this.search.bingSettings[4] > 0) {
                    ActivitySearch.appendFilter(this.search, "+filterui:aspect-" + aspectNames[this.search.bingSettings[4]]);
                }
                if (this.search.bingSettings[5] > 0) {
                    ActivitySearch.appendFilter(this.search, "+filterui:face-" + faceNames[this.search.bingSettings[5]]);
                }
                if (this.search.bingSettings[6] > 0) {
                    ActivitySearch.appendFilter(this.search, "+filterui:age-" + ageNames[this.search.bingSettings[6]]);
                }
                // The &qft= prefix is added once, and only when the filter string is non-empty.
                // With no filters no qft parameter is sent.
                if (this.search.filterParams.length() > 0) {
                    this.search.filterParams = "&qft=" + this.search.filterParams;
                }

                resultList = this.search.imageSearcher.fetchFeeds(engineType, this.search.keyword, this.search.filterParams);
                uiMessage = this.search.uiHandler.obtainMessage();
                uiMessage.what = engineType;
                uiMessage.arg1 = this.resultPage;
                uiMessage.obj = resultList;
                this.search.uiHandler.sendMessage(uiMessage);
                break;
            case 101:
                // Google filters are &-prefixed query fragments that go to fetchFeeds as built,
                // with no wrapper like Bing's qft; index 0 again means no filter.
                String[] gsafeNames = new String[]{"", "active"};
                String[] gsizeNames = new String[]{"", "l", "m", "i"};
                String[] gcolorNames = new String[]{"", "color", "gray", "trans"};
                String[] gptypeNames = new String[]{"", "face", "photo", "clipart", "lineart", "animated"};
                String[] gdateNames = new String[]{"", "d", "w", "y"};
                String[] grightsNames = new String[]{"", "fmc", "fc", "fm", "f"};

                if (this.search.googleSettings[0] > 0) {
                    ActivitySearch.appendFilter(this.search, "&safe=" + gsafeNames[this.search.googleSettings[0]]);
                }
                if (this.search.googleSettings[1] > 0) {
                    ActivitySearch.appendFilter(this.search, "&tbs=isz:" + gsizeNames[this.search.googleSettings[1]]);
                }
                if (this.search.googleSettings[2] > 0) {
                    ActivitySearch.appendFilter(this.search, "&tbs=ic:" + gcolorNames[this.search.googleSettings[2]]);
                }
                if (this.search.googleSettings[3] > 0) {
                    ActivitySearch.appendFilter(this.search, "&tbs=itp:" + gptypeNames[this.search.googleSettings[3]]);
                }
                if (this.search.googleSettings[4] > 0) {
                    // Example: a googleSettings[4] of 2 selects gdateNames[2], giving &tbs=qdr:w.
                    ActivitySearch.appendFilter(this.search, "&tbs=qdr:" + gdateNames[this.search.googleSettings[4]]);
                }
                if (this.search.googleSettings[5] > 0) {
                    ActivitySearch.appendFilter(this.search, "&tbs=sur:" + grightsNames[this.search.googleSettings[5]]);
                }

                resultList = this.search.imageSearcher.fetchFeeds(engineType, this.search.keyword, this.search.filterParams);
                uiMessage = this.search.uiHandler.obtainMessage();
                uiMessage.what = engineType;
                uiMessage.arg1 = this.resultPage;
                uiMessage.obj = resultList;
                this.search.uiHandler.sendMessage(uiMessage);
                break;
        }
    }

    /**
     * Maps an engine name to the type code used as the fetchFeeds engine argument and the message
     * what. Names are matched exactly and case-sensitively; Google and any unlisted name give 101.
     * index must be within engineNames.
     */
    private int resolveEngineType(int index) {
        int type = 101; // default: Google
        String name = this.search.engineNames[index];

        if ("Bing".equals(name)) {
            type = 100;
        } else if (!"Google".equals(name)) {
            if ("Picasa".equals(name)) {
                type = 2;
            } else if ("Flickr".equals(name)) {
                type = 3;
            } else if ("Photobucket".equals(name)) {
                type = 4;
            } else if ("SmugMug".equals(name)) {
                type = 5;
            } else if ("imgur".equals(name)) {
                type = 6;
            } else if ("imageShack".equals(name)) {
                type = 7;
            }
        }

        return type;
    }
}
