/*
 * Base activity that subclasses extend for shared constants, image-loading options and UI and
 * intent helpers. onCreate switches the window to a translucent format and builds displayOptions
 * before calling the superclass, so a subclass that calls super.onCreate first can use those
 * options afterwards. Dialogs are assembled piecewise: a caller creates an AlertDialog, then
 * passes it to createTitleView and createButtonView, whose fallback listeners receive that same
 * dialog. Each intent helper fires one Android intent for the store, mail, sharing or a URL, and
 * most of them ignore a launch failure.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ActivityCommon extends AppCompatActivity {
    protected final Boolean enabledFlag = false;//App啟用標記
    protected final String appTag = "IFinder";//應用Tag
    protected final String prefsName = "com.tw.imagefinder";//偏好名稱
    protected final String feedListName = "com.tw.imagefinder.feedlist";//預設收藏清單名稱
    /**
     * typeNone, typeLeft and typeRight hold 0 to 2; typeDefault and typeSingle reuse 0 and 1, with
     * typeDefault tested by createTitleView and typeSingle by createButtonView.
     */
    protected final int typeNone = 0;
    protected final int typeLeft = 1;
    protected final int typeRight = 2;
    protected final int typeDefault = 0;
    protected final int typeSingle = 1;
    /**
     * Process-wide singleton from the image loader library, so every subclass shares one loader
     * instance.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();//圖片加载器
    /**
     * Pixels; only updateScreenWidth writes it, so it is zero before the first call and stale
     * after a rotation until called again.
     */
    protected int screenWidth;//螢幕寬度
    /**
     * Null until onCreate builds it.
     */
    protected DisplayImageOptions displayOptions;
    /**
     * Taken from the imgfinder.serverUrl system property when set, otherwise from the built-in
     * fallback.
     */
    String serverUrl = System.getProperty("imgfinder.serverUrl", "http://203.0.113.10");//伺服器網路位址
    String defaultBannerTypes = "1,1,1,1,1,1";
    /**
     * Five groups separated by "-", each holding four comma-separated values. defaultBannerTypes
     * holds six.
     */
    String defaultAdOrder = "4,2,3,1-4,2,3,1-4,2,3,1-4,2,3,1-4,2,3,1";
    /**
     * Twelve comma-separated entries.
     */
    String adKeys = "YOUR_ADMOB_AD_UNIT_ID,YOUR_KEY_2,YOUR_KEY_3,YOUR_KEY_4,YOUR_KEY_5,1007,ama,YOUR_KEY_8,YOUR_KEY_9,YOUR_KEY_10,YOUR_KEY_11,c";
    String adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";//广告位标识
    /**
     * levelOne to levelThree are plain constants 1 to 3.
     */
    protected final int levelOne = 1;
    protected final int levelTwo = 2;
    protected final int levelThree = 3;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the translucent pixel format is in place before the
        // window gets content.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        L.disableLogging();
        // Loads using these options show noimg1 while loading, for an empty URI and on failure,
        // cache the result in memory, scale with ImageScaleType.EXACTLY and decode as RGB_565, two
        // bytes per pixel with no alpha channel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noimg1)
                .showImageForEmptyUri(R.drawable.noimg1)
                .showImageOnFail(R.drawable.noimg1)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Called last, so a subclass that calls super.onCreate before its own setup already sees a
        // non-null displayOptions.
        super.onCreate(savedInstanceState);
    }

    /*顯示提示*/
    protected void showToast(String msg) {
        // Inflated without a parent and handed to a hand-built Toast, so the toast takes the
        // item_toast look; that layout must contain a TextView with id tv.
        View layout = View.inflate(this, R.layout.item_toast, null);
        TextView tv = (TextView) layout.findViewById(R.id.tv);
        tv.setText(msg);
        //Toast工作
        Toast t = new Toast(this);
        t.setView(layout);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * 更新螢幕寬度
     */
    @SuppressWarnings("deprecation")
    protected void updateScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth reports the width of the display in its current orientation, in pixels.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    /*輸出到Market評註*/
    protected void openMarket() {
        // Opens this app's own store page through the market scheme, with the package name read at
        // runtime.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        // Any exception, such as no app handling the market scheme, is swallowed, so the call then
        // does nothing.
        try {
            this.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /*寄送意見回饋*/
    protected void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects an array of addresses, even for a single recipient.
        String[] tos = {"support@mail.example"};//收件人
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        // Subject is a leading space followed by the app name.
        intent.putExtra(Intent.EXTRA_SUBJECT, " " + getResources().getString(R.string.app_name));
        // The message/rfc822 type narrows the handlers to apps that accept mail messages.
        intent.setType("message/rfc822");
        try {
            this.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /*透過其他應用程序分享這款應用程序*/
    protected void shareApp() {
        Resources res = getResources();
        // 定義分享資訊
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.str_usefulapp));
        // Body is the app name, a newline and the store web link built from this package name, so
        // the shared text works outside the store app.
        intent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.app_name) + " \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        intent.setType("text/plain");
        try {
            // A chooser titled str_share_app1 appears each time instead of a remembered default
            // app; launch failures are swallowed.
            startActivity(Intent.createChooser(intent, getString(R.string.str_share_app1)));
        } catch (Exception e) {
        }
    }

    /*顯示讀取提示*/
    @SuppressWarnings("deprecation")
    protected AlertDialog showLoadingDialog(String msg, Boolean cancelable) {
        AlertDialog loadingDlg = new AlertDialog.Builder(this).create();
        // cancelable decides whether the back key can cancel the dialog. The caller must dismiss the
        // returned dialog.
        loadingDlg.setCancelable(cancelable);
        // A null or empty msg falls back to the please_wait string.
        if (msg == null || msg.length() == 0) msg = this.getString(R.string.please_wait);
        // Content built in code: a spinner above the message, centred, with padding in raw pixels.
        LinearLayout ll = new LinearLayout(this);
        ll.setPadding(10, 6, 10, 3);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ProgressBar prgbar = new ProgressBar(this);
        prgbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.addView(prgbar);
        TextView tvMsg = new TextView(this);
        tvMsg.setText(msg);
        ll.addView(tvMsg);
        loadingDlg.setView(ll);
        // Shown here, so the caller receives a dialog that is already visible.
        loadingDlg.show();
        return loadingDlg;
    }

    /*create dialog title*/
    protected View createTitleView(String title, AlertDialog dlg, int type, View.OnClickListener clickListener, int iconResId) {
        // Only typeDefault (0) gets the inflated title with a close button; any other type,
        // typeSingle included, gets a plain styled TextView.
        if (type == typeDefault) {//default style
            View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_title_close, null);
            // -1 means no icon; any other id becomes the icon's background and the icon is made
            // visible.
            if (iconResId != -1) {
                ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                ivIcon.setBackgroundResource(iconResId);
                ivIcon.setVisibility(View.VISIBLE);
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.tv);
            tvTitle.setSingleLine(true);//強制一行顯示
            tvTitle.setText(title);
            ImageButton btnClose = (ImageButton) view.findViewById(R.id.btnClose);
            // With no listener the close button gets a DialogDismissListener holding dlg, so dlg
            // must be the dialog this title is placed on.
            if (clickListener == null)
                btnClose.setOnClickListener(new DialogDismissListener(this, dlg));
            else
                btnClose.setOnClickListener(clickListener);
            return view;
        } else {//leftout
            // This branch ignores dlg, clickListener and iconResId.
            TextView tvTitle = new TextView(this);
            tvTitle.setTextSize(20);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(36, 12, 36, 12);
            tvTitle.setBackgroundResource(R.drawable.bk3);
            // A null or empty title leaves the text blank.
            if (title != null && title.length() > 0)
                tvTitle.setText(title);
            return tvTitle;
        }
    }

    /*create button*/
    protected View createButtonView(View.OnClickListener clickListener, AlertDialog dlg, int buttonType) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_btn, null);
        //取得元件
        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        // 3 shows both buttons and typeSingle shows only confirm. Any other value shows only
        // cancel. A null clickListener falls back to a listener that holds dlg.
        if (buttonType == 3) {//全顯示
            if (clickListener != null)
                btnSure.setOnClickListener(clickListener);
            else
                btnSure.setOnClickListener(new DialogCloseClickListener(this, dlg));
            // Cancel always gets ButtonBarCancelListener, whatever clickListener is.
            btnCancel.setOnClickListener(new ButtonBarCancelListener(this, dlg));
        } else if (buttonType == typeSingle) {//只顯示確認鍵
            btnCancel.setVisibility(View.GONE);
            // The cast needs the buttons' parent in item_dialog_btn to be a LinearLayout;
            // MATCH_PARENT lets the one remaining button fill the row's width.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) btnSure.getLayoutParams();
            llp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            if (clickListener != null)
                btnSure.setOnClickListener(clickListener);
            else
                btnSure.setOnClickListener(new DialogDismissClickListener(this, dlg));
        } else {//只顯示取消鍵
            btnSure.setVisibility(View.GONE);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
            llp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            if (clickListener != null)
                btnCancel.setOnClickListener(clickListener);
            else
                btnCancel.setOnClickListener(new CommonDismissListener(this, dlg));
        }
        return view;
    }

    /*下載影像*/
    public Bitmap downloadBitmap(String url) {
        // Stays null on every failure, so callers must handle a null result.
        Bitmap img = null;
        HttpURLConnection conn = null;
        try {
            URL iUrl = new URL(url);
            conn = (HttpURLConnection) iUrl.openConnection();
            // Lets the connection use an HTTP response cache if one is installed.
            conn.setUseCaches(true);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, which also
            // yields null here.
            img = BitmapFactory.decodeStream(is);
            is.close();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs on success and after every caught failure, so the connection is always
            // released.
            if (conn != null) conn.disconnect();
        }
        return img;
    }

    public int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dip at density
        // 1.5 is 4.5 + 0.5 = 5.0, giving 5 where plain truncation would give 4.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 系统分享
     **/
    public void shareContent(String msg, Boolean isText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share));
        // Default text is shareby; the text branch overwrites it with msg, while the image branch
        // keeps it next to the stream.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareby));
        if (isText) {
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setType("text/plain");
        } else {
            // Here msg is a file path, sent as a file Uri with type image/jpeg whatever the file's
            // real format.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(msg)));
            intent.setType("image/jpeg");
        }
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }

    /**
     * 開啟網址
     */
    public void openUrl(String url) {
        // Only ActivityNotFoundException is caught, so a URL no installed app can open is ignored.
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(it);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 顯示詳細内容資訊
     */
    public void showFeedDetail(final TypeFeed feed, final int index, Bitmap bm) {
        // Title shows feed.dimensions in the default style with no icon and a null listener, so
        // its close button dismisses infoDlg.
        AlertDialog infoDlg = new AlertDialog.Builder(this).create();
        //对话框标题部份
        infoDlg.setCustomTitle(createTitleView(feed.dimensions, infoDlg, typeDefault, null, -1));
        //视图
        View v = View.inflate(this, R.layout.item_detail_content, null);
        // A null bm hides the whole cover frame rather than leaving an empty image.
        if (bm != null) {
            ImageView ivCover = (ImageView) v.findViewById(R.id.ivCover);
            if (bm != null)
                ivCover.setImageBitmap(bm);
        } else {//隐藏掉封面
            LinearLayout lnCoverBorder = (LinearLayout) v.findViewById(R.id.lnCoverBorder);
            lnCoverBorder.setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        TextView tvFromSiteUrl = (TextView) v.findViewById(R.id.tvFromSiteUrl);
        TextView tvFromImgUrl = (TextView) v.findViewById(R.id.tvFromImgUrl);
        tvTitle.setText(feed.title);
        tvContent.setText(feed.description);
        tvFromSiteUrl.setText(feed.pageUrl);//≫ 來源网站:
        tvFromImgUrl.setText(feed.imageUrl);//≫ 图片网址:
        infoDlg.setView(v);
        infoDlg.show();
    }

    /**
     * 開啟Market搜尋
     */
    public void openMarketSearch() {
        // Searches the store by publisher through the market scheme.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SampleDeveloper"));
        startActivity(it);
    }

}
