package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.MathExpression;

/**
 * The SMS code sent or refused, the loaded expression and the registration are separate callbacks.
 */
public interface ExpressionEditView extends MvpView {

    void onSmsCodeRejected();

    void onSmsCodeSent();

    void showExpression(MathExpression mathExpression);

    void onRegistered(String token);
}
