/*
 * Receives a whole BaseResponse, or a plain text message through a separate callback.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.BaseResponse;

public interface ResponseView extends MvpView {
    void onResponse(BaseResponse baseResponse);

    void showMessage(String str);
}
