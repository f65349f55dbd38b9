// Stand-in for the PDF viewer library's pager (not served): it downloads the PDF at the address
// into the cache folder, under the name UrlUtils gives, through the project's
// net.zendezo.DownloadTask, which reports to the listener on the main thread. Its pages are those
// of the adapter set on it (pdfpager.PdfPagerAdapter).
package pdfview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import net.zendezo.DownloadTask;
import net.zendezo.Downloader;

import java.io.File;

import urlutil.UrlUtils;

public class PdfView extends ViewPager {
    public PdfView(Context context, String url, Downloader.DownloadListener listener) {
        super(context);
        File file = new File(context.getCacheDir(), UrlUtils.toPageUrls(url));
        new DownloadTask(context, new Handler(Looper.getMainLooper()), listener).download(url, file.getPath());
    }
}
