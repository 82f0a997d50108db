/*
 * Runs the main search screen. onCreate reads the saved engine index and the history from the
 * "com.tw.imagefinder" preferences, binds the views and starts one background fetch thread. Typed
 * or voice-recognised keywords go through searchKeyword, which puts a timestamped entry at the
 * head of history and opens ActivitySearch with the keyword and the engine index. Each change to
 * history is followed by a message to uiHandler, and onPause writes the list back. loadAds creates
 * interstitials as the adConfig, adConfigBackup and adUnitIds arrays dictate, and exitApp shows
 * any that are ready before finishing.
 */
package com.meldavo.imgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Velbevel.ads.METAAdInterstitial;
import com.ad.AdHelper;
import com.taiwanmobile.pt.adp.view.TWMAdRequest;
import com.taiwanmobile.pt.adp.view.TWMInterstitialAd;
import com.vpadn.ads.VpadnAdRequest;
import com.vpadn.ads.VpadnInterstitialAd;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen. It keeps the search history in the history list, newest first, and persists it
 * to the "com.tw.imagefinder" preferences as a JSON object under "mFavContent". Each key is an
 * entry's detail and each value is its label.
 */
public class ActivityFinder extends ActivityCommon implements View.OnClickListener {

    /**
     * loadHistory posts what 1 after rebuilding history, and addToHistory and clearHistory post 2
     * after changing it. The messages are queued, so they are handled only after the current call
     * returns.
     */
    Handler uiHandler = new Handler(new ActivityFinderHandler(this));

    private ImageButton btnBack;
    private RelativeLayout btnCenterFrom;//change provider
    TextView tvProviderName;
    private ImageButton btnMyDownload;
    private ImageButton btnMore;
    private ImageButton btnVoice;
    private ImageButton btnSearch;
    private ImageButton btnClearSearch;

    EditText etSearch;

    ListView lvSearchHistory;
    ListView lvSpeakResult;


    /**
     * Fifteen slots. Here index 0 is compared with the app_version string, index 2 drives
     * checkVersion, and indexes 12 to 14 are saved by savePreferences.
     */
    String[] prefsValues = new String[15];
    String[] engineNames;
    /**
     * Position in engineNames of the selected engine. It is read from "CurEngineIdx", saved under
     * the same key and passed to ActivitySearch.
     */
    int engineIndex = 0;
    /**
     * Raw list of HistoryEntry with index 0 the newest; only the first 20 entries survive onPause.
     */
    ArrayList history;

    private HistoryEntry currentEntry;


    boolean adsLoaded = false;

    /**
     * Set by startTask so that only one fetch thread starts until the flag is cleared again.
     */
    Boolean taskRunning = false;
    Boolean versionChecked = false;

    ImageSearcher imageSearcher;
    /**
     * These dialogs are created on first use and kept for later calls.
     */
    AlertDialog engineDialog;
    AlertDialog moreDialog;
    HistoryAdapter historyAdapter;
    LinearLayout historyFooter;

    private VpadnInterstitialAd vpadnAd;
    VpadnInterstitialAd vpadnAdBackup;
    private TWMInterstitialAd twmAd;
    TWMInterstitialAd twmAdBackup;
    Dialog exitDialog;
    Dialog updateDialog;
    LinearLayout adContainer;
    String[] adConfigBackup;
    String[] adUnitIds;
    METAAdInterstitial metaAd;
    METAAdInterstitial metaAdBackup;

    /**
     * Source of HistoryEntry.index for new searches. Each search takes the current value and
     * increments it, so the first search in a run gets 6666 and the next gets 6667; entries
     * rebuilt by loadHistory never get one.
     */
    private int nextEntryId = 6666;

    boolean updateFailedBefore = false;
    /**
     * Both stay "-1" until loadAds copies adConfig[5] and adConfig[6] into them.
     */
    private String adInterval = "-1";
    private String adIntervalAlt = "-1";
    String[] bannerTypes;
    AdHelper adHelperPrimary;
    AdHelper adHelperSecondary;

    String[] adConfig;

    /**
     * Counts how many fetch threads startTask has launched in this activity.
     */
    int startCount = 0;

    /**
     * When true, onPause calls savePreferences, which reads adConfig and adUnitIds, so those
     * arrays must be set by then.
     */
    boolean prefsDirty = false;

    //* 語音辨識 ================
    protected static final int REQUEST_CODE_ASR = 12345;
    /**
     * True from startVoiceSearch until the recognition result arrives, so the voice button cannot
     * start a second recogniser.
     */
    private Boolean voiceActive = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, such as the 11 used by searchKeyword, only reaches super.
        if (requestCode == REQUEST_CODE_ASR) {
            voiceActive = false;
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results != null) {
                    // The request asks for at most 5 results. One match goes straight into the
                    // search box. Two to five, say 3, fill lvSpeakResult with three rows and hide
                    // the history list until a search restores it. Zero matches change nothing.
                    int matches = results.size();
                    if (matches == 1) {
                        etSearch.setText(results.get(0));
                    } else if (matches > 0) {
                        lvSpeakResult.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, results));
                        lvSpeakResult.setVisibility(View.VISIBLE);
                        lvSearchHistory.setVisibility(View.GONE);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_finder);

        // Order matters. loadEngineNames clamps engineIndex, so the saved index must be read
        // first. bindViews must run before tvProviderName and btnVoice are used below. The history
        // message sent from loadHistory is only handled after onCreate returns.
        loadEnginePref();
        loadEngineNames();
        bindViews();
        startTask(1);

        // loadEngineNames has already clamped engineIndex, so this lookup stays within
        // engineNames.
        tvProviderName.setText(engineNames[engineIndex]);
        //取得語音元件
        PackageManager pm = getPackageManager();
        // The voice button is wired only when some activity can handle speech recognition.
        // Otherwise it is hidden and disabled, so a recognition request is never sent with no
        // handler.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() != 0) {
            btnVoice.setOnClickListener(this);
        } else {
            btnVoice.setEnabled(false);
            btnVoice.setVisibility(View.GONE);
        }
    }

    void startTask(int mode) {
        // A second call while a fetch is running returns without starting another thread or
        // counting it.
        if (!taskRunning) {
            taskRunning = true;

            startCount++;

            // Created once and kept for later tasks.
            if (imageSearcher == null) {
                imageSearcher = new ImageSearcher();
            }
            new Thread(new FetchPageRunnable(this, mode)).start();
        }
    }

    /**
     * Requires adConfig, adConfigBackup and adUnitIds to be filled. Slots 0, 2 and 3 of each
     * config array switch on the matching ad type, which uses the unit id from the same slot of
     * adUnitIds, and the value "1" enables it. In the primary set, adConfig[2] equal to "2"
     * instead attaches fallback listeners to the other two types.
     */
    final void loadAds() {

        adInterval = adConfig[5];
        adIntervalAlt = adConfig[6];

        if ("1".equals(adConfig[0])) {
            vpadnAd = new VpadnInterstitialAd(this, adUnitIds[0], "TW");
            if ("2".equals(adConfig[2])) {
                vpadnAd.setAdListener(new VpadnFallbackListener(this));
            }
            vpadnAd.loadAd(new VpadnAdRequest());
        }


        if ("1".equals(adConfig[2])) {
            metaAd = new METAAdInterstitial(this, adUnitIds[2]);
            metaAd.load();
        }


        if ("1".equals(adConfig[3])) {
            twmAd = new TWMInterstitialAd(this, adUnitIds[3]);
            if ("2".equals(adConfig[2])) {
                twmAd.setAdListener(new TwmFallbackListener(this));
            }
            twmAd.loadAd(new TWMAdRequest());
        }

        //备份预加载

        if ("1".equals(adConfigBackup[0])) {
            // The backup set creates separate instances of each type, each with its own listener,
            // independent of the primary ones.
            vpadnAdBackup = new VpadnInterstitialAd(this, adUnitIds[0], "TW");
            vpadnAdBackup.setAdListener(new VpadnSecondaryAdListener(this));
            vpadnAdBackup.loadAd(new VpadnAdRequest());
        }

        if ("1".equals(adConfigBackup[2])) {
            metaAdBackup = new METAAdInterstitial(this, adUnitIds[2]);
            metaAdBackup.setListener(new AdReceiveCallback(this));
            metaAdBackup.load();
        }

        if ("1".equals(adConfigBackup[3])) {
            twmAdBackup = new TWMInterstitialAd(this, adUnitIds[3]);
            twmAdBackup.setAdListener(new TwmSecondaryAdListener(this));
            twmAdBackup.loadAd(new TWMAdRequest());
        }
    }

    @Override
    protected void onDestroy() {
        // Failures in helper cleanup are swallowed, so the ad objects below are still released and
        // super.onDestroy still runs.
        try {
            if (adHelperPrimary != null) {
                adHelperPrimary.onDestroy();
            }
            if (adHelperSecondary != null) {
                adHelperSecondary.onDestroy();
            }

        } catch (Exception ignored) {
        }

        if (vpadnAd != null) {
            vpadnAd.destroy();
            vpadnAd = null;
        }

        if (metaAd != null) {
            metaAd.destroy();
            metaAd = null;
        }

        if (twmAd != null) {
            // The TWM interstitials are stopped rather than destroyed. Every field is nulled so
            // that later checks see the ad as gone.
            twmAd.stopLoading();
            twmAd = null;
        }

        if (vpadnAdBackup != null) {
            vpadnAdBackup.destroy();
            vpadnAdBackup = null;
        }

        if (metaAdBackup != null) {
            metaAdBackup.destroy();
            metaAdBackup = null;
        }

        if (twmAdBackup != null) {
            twmAdBackup.stopLoading();
            twmAdBackup = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The engine index and the extra settings are written first; the history write below runs
        // whether or not this flag is set.
        if (prefsDirty) {
            savePreferences(-1);
        }

        if (adHelperPrimary != null) {
            adHelperPrimary.onPause();
        }

        if (adHelperSecondary != null) {
            adHelperSecondary.onPause();
        }

        // Rebuilt from scratch on every pause, so an empty history saves "{}" and replaces
        // whatever was stored.
        JSONObject mFavContent = new JSONObject();

        int len = history.size();

        // Only the 20 most recent history entries are persisted
        if (len > 0) {
            // With 25 entries, only positions 0 to 19, the newest, are written and the oldest 5
            // are lost. Keys are timestamps, so two entries with the same timestamp text collide,
            // and the one put last, the older, wins.
            if (len > 20) {
                len = 20;
            }

            for (int i = 0; i < len; i++) {

                HistoryEntry entry = (HistoryEntry) history.get(i);
                try {
                    mFavContent.put(entry.detail.toString(), entry.label);
                } catch (Exception ignored) {
                }
            }
        }

        // commit writes synchronously, so the history is stored before super.onPause runs.
        getSharedPreferences("com.tw.imagefinder", Context.MODE_PRIVATE)
                .edit()
                .putString("mFavContent", mFavContent.toString())
                .commit();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adHelperPrimary != null) {
            adHelperPrimary.onResume();
        }

        if (adHelperSecondary != null) {
            adHelperSecondary.onResume();
        }
    }

    private void loadEngineNames() {
        engineNames = getResources().getStringArray(R.array.engine_name);
        // Only an index above the last position is reset; for example, a saved 7 with five engine
        // names becomes 0.
        if (engineIndex > engineNames.length - 1) {
            engineIndex = 0;
        }

        // History is loaded here, so it is filled before bindViews runs.
        loadHistory();
    }

    private void loadEnginePref() {
        engineIndex = getSharedPreferences("com.tw.imagefinder", Context.MODE_PRIVATE).getInt("CurEngineIdx", 0);
    }

    /**
     * Writes the engine index together with values copied from prefsValues, adConfig and
     * adUnitIds. commit returns only after the write.
     */
    private void savePreferences(int action) {
        getSharedPreferences("com.tw.imagefinder", Context.MODE_PRIVATE).edit()
                .putInt("CurEngineIdx", engineIndex)
                .putString("BANNER", prefsValues[12])
                .putString("IDLOOP", prefsValues[13])
                .putString("IDSARR", prefsValues[14])
                .putString("IAD", adConfig[7])
                .putString("IADID", adUnitIds[6])
                .commit();

    }

    private void bindViews() {

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnCenterFrom = (RelativeLayout) findViewById(R.id.btnCenterFrom);
        tvProviderName = (TextView) findViewById(R.id.tvProviderName);
        btnMyDownload = (ImageButton) findViewById(R.id.btnMyDownload);
        btnMore = (ImageButton) findViewById(R.id.btnMore);
        btnVoice = (ImageButton) findViewById(R.id.btnVoice);
        btnSearch = (ImageButton) findViewById(R.id.btnSearch);
        btnClearSearch = (ImageButton) findViewById(R.id.btnClearSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));

        lvSearchHistory = (ListView) findViewById(R.id.lvSearchHistory);
        lvSpeakResult = (ListView) findViewById(R.id.lvSpeakResult);

        adContainer = (LinearLayout) findViewById(R.id.lnAdContainer);

        // The headers take list position 0, so positions reported to the item listeners are one
        // higher than the adapter positions.
        View headerHistory = View.inflate(this, R.layout.item_header1, null);
        headerHistory.setOnClickListener(null);
        lvSearchHistory.addHeaderView(headerHistory);

        View headerSpeak = View.inflate(this, R.layout.item_header2, null);
        headerSpeak.setOnClickListener(null);
        lvSpeakResult.addHeaderView(headerSpeak);

        btnMyDownload.setOnClickListener(this);
        btnCenterFrom.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnClearSearch.setOnClickListener(this);

        historyFooter = (LinearLayout) View.inflate(this, R.layout.item_footer_ad, null);
        // The footer is added as not selectable, so it never acts as a clickable item.
        lvSearchHistory.addFooterView(historyFooter, null, false);
        lvSearchHistory.setOnItemClickListener(new HistoryItemClickListener(this));
        lvSearchHistory.setOnItemLongClickListener(new HistoryLongClickListener(this));
        lvSpeakResult.setOnItemClickListener(new SuggestionClickListener(this));


    }

    private void loadHistory() {

        SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder", Context.MODE_PRIVATE);
        // A missing key, an empty string and unparseable JSON all give an empty object, and so an
        // empty history.
        String savedHistory = prefs.getString("mFavContent", "");
        JSONObject mFavContent;

        String key;
        try {

            if (savedHistory.length() > 0) {
                mFavContent = new JSONObject(savedHistory);
            } else {
                mFavContent = new JSONObject();
            }
        } catch (Exception e) {
            mFavContent = new JSONObject();
        }

        this.history = new ArrayList();
        // Each key becomes detail and its value, converted with toString, becomes label. Entries
        // follow the order of keys(), and index is left unset.
        Iterator iter = mFavContent.keys();

        while (iter.hasNext()) {
            key = (String) iter.next();
            try {
                HistoryEntry entry = new HistoryEntry();
                entry.detail = key;
                entry.label = mFavContent.get(key).toString();
                this.history.add(entry);
            } catch (JSONException ignored) {
            }
        }

        // Posted only after history has been replaced, so the handler sees the new list.
        uiHandler.sendEmptyMessage(1);
    }

    private void addToHistory(HistoryEntry entry) {

        // Inserting at 0 keeps the newest entry first, which is the part onPause keeps.
        this.history.add(0, entry);
        uiHandler.sendEmptyMessage(2);
    }

    // 1 removes the entry at index, any other value clears all entries
    void clearHistory(int index, int mode) {
        // In mode 1 the index must lie within history or remove throws; in any other mode the
        // index is ignored.
        if (mode == 1) {
            this.history.remove(index);
        } else {
            this.history.clear();
        }
        uiHandler.sendEmptyMessage(2);
    }

    final void searchKeyword(String keywords) {
        currentEntry = new HistoryEntry();
        currentEntry.index = nextEntryId++;
        currentEntry.label = keywords;
        // The timestamp in the default locale's date-time format is the entry's detail, and it
        // becomes its key when onPause saves history.
        currentEntry.detail = DateFormat.getDateTimeInstance().format(new Date());
        this.addToHistory(currentEntry);
        Intent intent = new Intent(this, ActivitySearch.class);
        Bundle bundle = new Bundle();
        bundle.putString("Keyword", keywords);
        // The engine index travels as "CurEngineIdx", the same name used in the preferences.
        bundle.putInt("CurEngineIdx", engineIndex);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnBack:
                showExitDialog();
                break;
            case R.id.btnMore:
                showMoreDialog();
                break;
            case R.id.btnCenterFrom:
                showEngineDialog();
                break;
            case R.id.btnMyDownload:
                startActivity(new Intent(this, ActivityFav.class));
                break;
            case R.id.btnVoice:
                // Ignored while a recognition request is pending.
                if (!voiceActive) {
                    startVoiceSearch();
                }
                break;
            case R.id.btnSearch: {
                // The text is trimmed, so "  cats " searches "cats", and blank or whitespace-only
                // input starts no search.
                String keywords = etSearch.getText().toString().trim();
                if (keywords.length() != 0) {

                    // A visible suggestion list is swapped back for the history list, where the
                    // new entry will appear.
                    if (lvSpeakResult.isShown()) {
                        lvSpeakResult.setVisibility(View.GONE);
                        lvSearchHistory.setVisibility(View.VISIBLE);
                    }

                    this.searchKeyword(keywords);
                }
                break;
            }
            case R.id.btnClearSearch:
                etSearch.setText("");
                break;
            default:
                break;
        }
    }

    private void startVoiceSearch() {
        voiceActive = true;
        Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Names this class's package as the caller, asks for free-form speech and for up to five
        // results.
        voiceIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        // If no recogniser accepts the intent, the exception is swallowed and nothing opens.
        try {
            startActivityForResult(voiceIntent, REQUEST_CODE_ASR);
        } catch (Exception ignored) {
        }
    }

    private void showEngineDialog() {
        // Built once and reused; a later tap dismisses it if it is showing and shows it again. The
        // checked row is set only when the dialog is built.
        if (engineDialog == null) {
            engineDialog = new AlertDialog.Builder(this).create();
            RelativeLayout content = new RelativeLayout(this);
            engineDialog.setCustomTitle(createTitleView(getString(R.string.sprovider_title), null, 1, null, -1));

            ListView lv = new ListView(this);
            lv.setSelector(R.drawable.list_selector_1);
            lv.setCacheColorHint(Color.TRANSPARENT);
            lv.setFastScrollEnabled(true);
            lv.setPadding(0, 0, 0, 20);
            lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, engineNames));
            lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            lv.setItemChecked(engineIndex, true);
            lv.setOnItemClickListener(new OptionClickListener(this));

            View buttonBar = createButtonView(null, engineDialog, 2);
            content.addView(lv);
            content.addView(buttonBar);
            engineDialog.setView(content);
            // The button bar is pinned to the bottom and the list gets a 42dp bottom margin, so
            // the last rows are not drawn under the bar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            buttonBar.setLayoutParams(params);
            ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams) lv.getLayoutParams();
            listParams.setMargins(0, 0, 0, dipToPx(this, 42.0F));
        } else {
            if (engineDialog.isShowing()) {
                engineDialog.dismiss();
            }
        }
        engineDialog.show();
    }

    private void showMoreDialog() {
        // Uses the same lazy build and reuse as the engine dialog, listing the funs1_name strings.
        if (moreDialog == null) {
            moreDialog = new AlertDialog.Builder(this).create();
            RelativeLayout content = new RelativeLayout(this);
            moreDialog.setCustomTitle(createTitleView(getString(R.string.more), null, 1, null, -1));

            ListView lv = new ListView(this);
            lv.setSelector(R.drawable.list_selector_1);
            lv.setCacheColorHint(Color.TRANSPARENT);
            lv.setFastScrollEnabled(true);
            lv.setPadding(0, 0, 0, 20);
            String[] labels = getResources().getStringArray(R.array.funs1_name);
            lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, labels));
            lv.setOnItemClickListener(new MenuClickListener(this));

            View buttonBar = createButtonView(null, moreDialog, 2);
            content.addView(lv);
            content.addView(buttonBar);
            moreDialog.setView(content);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            buttonBar.setLayoutParams(params);
            ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams) lv.getLayoutParams();
            listParams.setMargins(0, 0, 0, dipToPx(this, 42.0F));
        } else {
            if (moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
        }
        moreDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and opens the exit dialog instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showExitDialog() {
        // Created on first use; later calls reshow it and leave a dialog already on screen alone.
        if (exitDialog == null) {
            exitDialog = new Dialog(this, R.style.MyDialog);
            SureClickListener sureListener = new SureClickListener(this);

            View v = LayoutInflater.from(this).inflate(R.layout.item_dialog_confirm, null);
            TextView msg = (TextView) v.findViewById(R.id.tvTitle);
            msg.setText(getString(R.string.exit_confirm));
            Button btnSure = (Button) v.findViewById(R.id.btnSure);
            Button btnCancel = (Button) v.findViewById(R.id.btnCancel);

            btnSure.setOnClickListener(sureListener);
            btnCancel.setOnClickListener(new CancelClickListener(this));
            exitDialog.setContentView(v);

        }

        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    final void exitApp() {

        try {

            // mIsStop is set on both helpers before any interstitial is shown.
            if (adHelperPrimary != null) {
                adHelperPrimary.mIsStop = true;
            }
            if (adHelperSecondary != null) {
                adHelperSecondary.mIsStop = true;
            }

            // Each ready interstitial is shown in turn: METAAdInterstitial, then Vpadn, then TWM.
            // An exception at any step skips the rest, but finish still runs.
            if (metaAd != null && metaAd.isReady()) {
                metaAd.show();
            }


            if (vpadnAd != null && vpadnAd.isReady()) {
                vpadnAd.show();
            }

            if (twmAd != null && twmAd.isReady()) {
                twmAd.show();
            }


        } catch (Exception ignored) {
        }

        finish();
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI with the package archive type asks the system installer to open the file; a
        // failure to start it is ignored.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    final void checkVersion() {
        this.versionChecked = true;

        // With prefsValues[2] "1" and a version unlike app_version, the dialog opens with the
        // default t3 text. With prefsValues[2] starting "sup" and a different version, the fourth
        // comma-separated field becomes the message. Equal versions, or any other value, show
        // nothing.
        if (!prefsValues[2].startsWith("sup") || prefsValues[0].equals(getString(R.string.app_version))) {

            if (prefsValues[2].equals("1")) {

                if (!prefsValues[0].equals(getString(R.string.app_version))) {
                    showUpdateDialog(null);
                    return;
                }

                return;
            }

            return;
        }

        String info;
        try {
            // For "sup,a,b,Hello" the fields are sup, a, b and Hello, so info is "Hello". Fewer
            // than four fields throws, and the code falls back to t3.
            String[] updateFields = prefsValues[2].split(",");
            info = updateFields[3];
        } catch (Exception e) {
            info = getString(R.string.t3);
        }

        showUpdateDialog(info);
    }

    private void showUpdateDialog(String infoDetail) {
        // Built once, so the message given on the first call stays for later calls.
        if (updateDialog == null) {
            LinearLayout popup = (LinearLayout) View.inflate(this, R.layout.item_pop_general, null);
            TextView tvInfo = (TextView) popup.findViewById(R.id.tv1);

            if (infoDetail != null) {
                // The message is treated as HTML, and its links are made clickable.
                tvInfo.setText(Html.fromHtml(infoDetail));
                tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvInfo.setText(getString(R.string.t3));
            }

            // The second text and the cancel button are hidden, leaving one confirm button that is
            // given the same message.
            popup.findViewById(R.id.tv2).setVisibility(View.GONE);
            final Button ok = (Button) popup.findViewById(R.id.btnSure);
            ok.setText(getString(R.string.t5));
            Button no = (Button) popup.findViewById(R.id.btnCancel);
            no.setVisibility(View.GONE);
            ok.setOnClickListener(new UpdateClickListener(this, infoDetail));
            updateDialog = new Dialog(this, R.style.MyDialog1);
            updateDialog.setContentView(popup);
            updateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Skipped while finishing, since showing a dialog for a finishing activity can fail.
        if (!updateDialog.isShowing() && !isFinishing()) {
            updateDialog.show();
        }
    }

}
