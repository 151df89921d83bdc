/*
 * Two-parameter Kotlin suspend lambda whose body is chosen by kind. Kind 2 sends the current
 * passport reading stage to the Flutter side over the plugin's method channel; any other kind
 * turns a passport chip result into a map through the plugin. Each invoke call uses create to
 * build a fresh instance with the caller's completion, then runs it once, resuming it with Unit.
 */
package unnamed;

import com.lanredor.kyc.BlinkPassportChip;
import com.lanredor.kyc.BlinkPassportStage;
import com.lanredor.kyc.flutter.BlinkKycPlugin;

import io.flutter.plugin.common.MethodChannel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class KycFlowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the suspend bodies below this instance runs.
    public final int kind;

    public Object target;

    public final Object argument;

    @Override
    public final Object invoke(Object scope, Object completion) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 3:
                // Kind 3 returns whatever the body produces (the map) instead of Unit.
                return ((KycFlowCoroutine) create(scope, (Continuation) completion)).invokeSuspend(unit);
            default:
                ((KycFlowCoroutine) create(scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (kind) {
            case 2:
                return new KycFlowCoroutine((BlinkKycPlugin) target, (BlinkPassportStage) argument, completion, 2);
            default:
                // Any kind other than 2 is rebuilt as kind 3.
                return new KycFlowCoroutine((BlinkKycPlugin) target, (BlinkPassportChip) argument, completion, 3);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 2:
                {
                    // Rethrows the exception if the coroutine was resumed with a failure result.
                    ResultKt.throwOnFailure(result);
                    MethodChannel channel = ((BlinkKycPlugin) target).methodChannel;
                    if (channel != null) {
                        // Sends the stage's enum name and registers no result callback; nothing is
                        // sent when the channel is null.
                        channel.invokeMethod("passportStage", ((BlinkPassportStage) argument).name(), null);
                    }
                    return Unit.INSTANCE;
                }
            default:
                ResultKt.throwOnFailure(result);
                return BlinkKycPlugin.access$toMap((BlinkKycPlugin) target, (BlinkPassportChip) argument);
        }
    }

    public KycFlowCoroutine(Object target, Object argument, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
