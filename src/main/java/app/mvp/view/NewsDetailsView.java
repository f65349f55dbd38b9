/*
 * Receives one NewsDetails object through showNewsDetails for the view to display.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.NewsDetails;

public interface NewsDetailsView extends MvpView {

    void showNewsDetails(NewsDetails newsInfo);
}
