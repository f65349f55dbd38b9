package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.MathExpression;

/**
 * Page visibility, the loaded expression and error text are separate callbacks.
 */
public interface ExpressionEditView extends MvpView {

    void onSmsCodeRejected();

    void onSmsCodeSent();

    void showExpression(MathExpression mathExpression);

    void onRegistered(String message);
}
