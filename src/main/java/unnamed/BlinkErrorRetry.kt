/*
 * Wraps a suspending block as a callable object whose kind picks the error policy: kind 0 filters
 * BlinkError as described below, and any other kind lets every exception from the block propagate
 * unchanged.
 */
package unnamed

import com.lanredor.kyc.BlinkError
import kotlinx.coroutines.CoroutineScope

internal class BlinkErrorRetry(private val block: suspend () -> Any?, private val kind: Int) {
    // Kind 0 turns every BlinkError except 401 and 403 into a null result.
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return if (kind == 0){
            try{
                block()
            }catch (e: BlinkError){
                if((e.httpStatus == 401) || (e.httpStatus == 403)){
                    throw e
                }else{
                    null
                }
            }
        }else{
            block()
        }
    }
}
