// Stand-in for the PDF viewer library's page adapter (not served). No PDF renderer stands in
// here: the one page names the downloaded file of the cache folder that it would show.
package pdfpager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.adapter.ViewListPagerAdapter;

public class PdfPagerAdapter extends ViewListPagerAdapter {
    public PdfPagerAdapter(Context context, String fileName) {
        super(pages(context, new File(context.getCacheDir(), fileName)));
    }

    private static ArrayList<View> pages(Context context, File file) {
        ArrayList<View> pages = new ArrayList<>();
        if (file.isFile()) {
            TextView page = new TextView(context);
            page.setText(file.getName());
            pages.add(page);
        }
        return pages;
    }

    public void release() {
    }
}
