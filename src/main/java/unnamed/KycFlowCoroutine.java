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
    public final int label;

    public Object p0;

    public final Object p1;

    @Override
    public final Object invoke(Object scope, Object completion) {
        Unit unit = Unit.INSTANCE;
        switch (label) {
            case 3:
                return ((KycFlowCoroutine) create(scope, (Continuation) completion)).invokeSuspend(unit);
            default:
                ((KycFlowCoroutine) create(scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (label) {
            case 2:
                return new KycFlowCoroutine((BlinkKycPlugin) p0, (BlinkPassportStage) p1, completion, 2);
            default:
                return new KycFlowCoroutine((BlinkKycPlugin) p0, (BlinkPassportChip) p1, completion, 3);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 2:
                {
                    ResultKt.throwOnFailure(result);
                    MethodChannel channel = ((BlinkKycPlugin) p0).methodChannel;
                    if (channel != null) {
                        channel.invokeMethod("passportStage", ((BlinkPassportStage) p1).name(), null);
                    }
                    return Unit.INSTANCE;
                }
            default:
                ResultKt.throwOnFailure(result);
                return BlinkKycPlugin.access$toMap((BlinkKycPlugin) p0, (BlinkPassportChip) p1);
        }
    }

    public KycFlowCoroutine(Object p0, Object p1, Continuation completion, int label) {
        super(2, completion);
        this.label = label;
        this.p0 = p0;
        this.p1 = p1;
    }
}
