package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.MathExpression;

/**
 * The SMS code sent or refused and the password reset are told apart from delivering the expression.
 */
public interface ExpressionResultView extends MvpView {

    void onSmsCodeRejected();

    void onPasswordReset();

    void onSmsCodeSent();

    void showExpressionResult(MathExpression mathExpression);
}
