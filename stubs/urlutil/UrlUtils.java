// Stand-in, with pdfview.PdfView and pdfpager.PdfPagerAdapter, for the PDF viewer library of
// InsurancePdfActivity (not served): the name a downloaded PDF is kept under in the cache folder.
package urlutil;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** The last path segment of the address, without its query: "http://h/a/P0001.pdf?x=1" gives "P0001.pdf". */
    public static String toPageUrls(String url) {
        String path = url == null ? "" : url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
