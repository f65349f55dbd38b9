package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.MathExpression;

/**
 * The empty state is toggled apart from delivering a result.
 */
public interface ExpressionResultView extends MvpView {

    void onSmsCodeRejected();

    void onPasswordReset();

    void onSmsCodeSent();

    void showExpressionResult(MathExpression mathExpression);
}
