package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.zacm;
import com.google.android.gms.internal.firebase_ml.zzmm;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesFragmentsTest {

    @Test
    public void listenersPassACancelOn() {
        TaskCompletionSource source = new TaskCompletionSource();
        new TaskCancelListener(source).onCanceled();
        assertTrue(TaskCompletionSource.zza(source).isCanceled());

        final int[] cancels = {0};
        new CancelOnSuccessListener(new TaskCancellationToken(), () -> cancels[0]++).onSuccess("done");
        assertEquals(1, cancels[0]);
    }

    @Test
    public void messageInfoReadsItsSyntaxFlags() {
        ProtoMessageInfo proto2 = new ProtoMessageInfo(null, "\u0001rest", new Object[0]);
        assertEquals(zzmm.zzd.zzalh, proto2.getSyntax());
        assertTrue(proto2.isProto2());
        ProtoMessageInfo proto3 = new ProtoMessageInfo(null, "\u0002", new Object[0]);
        assertEquals(zzmm.zzd.zzali, proto3.getSyntax());
        assertFalse(proto3.isProto2());
        // flags spread over two chars, 13 bits from the first
        assertEquals(1 | (2 << 13), new ProtoMessageInfo(null, "\ue001\u0002", null).flags);
    }

    private static BaseIterator<Integer> countTo(final int last) {
        return new BaseIterator<Integer>() {
            int next = 1;
            boolean ended;

            @Override
            public Integer computeNext() {
                if (ended) throw new AssertionError("computed after the end");
                if (next > last) {
                    ended = true;
                    return endOfData();
                }
                return next++;
            }
        };
    }

    @Test
    public void iteratorLooksAheadUntilTheEndOfData() {
        BaseIterator<Integer> iterator = countTo(2);
        assertTrue(iterator.hasNext());
        assertTrue(iterator.hasNext());
        assertEquals(1, (int) iterator.next());
        assertEquals(2, (int) iterator.next());
        assertFalse(iterator.hasNext());
        assertFalse(iterator.hasNext());
        try {
            iterator.next();
            throw new AssertionError("next after the end");
        } catch (NoSuchElementException expected) {
        }
    }

    @Test(expected = IllegalStateException.class)
    public void iteratorFailsForGoodAfterComputeNextThrew() {
        BaseIterator<Integer> iterator = new BaseIterator<Integer>() {
            @Override
            public Integer computeNext() {
                throw new IllegalArgumentException();
            }
        };
        try {
            iterator.hasNext();
        } catch (IllegalArgumentException expected) {
        }
        iterator.hasNext();
    }

    private static final class ReleasableResult implements Result, zacm.Releasable {
        boolean released;

        @Override
        public void release() {
            released = true;
        }
    }

    @Test
    public void dispatchPostsTheTransformedResultOrItsFailure() {
        final List<Message> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), message -> posted.add(Message.obtain(message)));
        final PendingResult next = new PendingResult() { };
        GoogleApiClient client = new GoogleApiClient();
        zacm succeeding = new zacm(result -> next, handler, client);
        zacm failing = new zacm(result -> { throw new IllegalStateException("no"); }, handler, client);
        client.transformedResults.addAll(Arrays.asList(succeeding, failing));
        ReleasableResult result = new ReleasableResult();

        new SuccessDispatch(succeeding, result).run();
        new SuccessDispatch(failing, new ReleasableResult()).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, posted.get(0).what);
        assertSame(next, posted.get(0).obj);
        assertEquals(1, posted.get(1).what);
        assertEquals("no", ((RuntimeException) posted.get(1).obj).getMessage());
        assertTrue(result.released);
        assertTrue(client.transformedResults.isEmpty());
        assertFalse(BasePendingResult.zadm.get());
    }
}
