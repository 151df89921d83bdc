/*
 * Bundles several unrelated behaviours in one class, chosen per instance by kind, with primary,
 * secondary and index read differently by each behaviour. The main groups are a muxer state
 * machine over CONFIGURED, STARTED, STOPPED and RELEASED, and a recursive BER/DL parser in which
 * every nested object gets its own kind-0 holder. Kind 6 drives an rz writer and other kinds a
 * platform MediaMuxer. Other groups are BAC key agreement, content-sensitivity access for a view
 * found by id, point-table precomputation, and get() bodies that assemble an object graph by
 * pulling other providers. Smaller pieces render an HTTP status line, encode log bodies, collect
 * key/value pairs and remember serial numbers. Muxer calls must run as setup while CONFIGURED,
 * then start, writes, stop and release, and each one checks the stored state first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class TaggedHolder implements jj1, w22, jh1, du4, ba5 {
	public final int kind;    // selects which of the merged behaviours this instance has
	/**
	 * primary and secondary are untyped. Each method casts them to what its kind stores, so
	 * calling a method meant for another kind fails with ClassCastException on a non-null field.
	 */
	public Object primary;
	/**
	 * index holds a per-kind integer: a capture fps, a view id, an HTTP status, a window width, a
	 * parser read limit, a provider selector, or a write cursor for remember() and putPair().
	 */
	public int index;
	public Object secondary;

	/**
	 * Kind 12 starts with an eight-slot Object array that putPair fills. Any other kind starts
	 * with a WeakHashMap and an eight-slot BigInteger ring for remember(), with index 0 as the
	 * next slot.
	 */
	public TaggedHolder(int kind) {
		this.kind = kind;
		switch (kind) {
			case 12 -> {
				primary = new Object[8];
				index = 0;
			}
			default -> {
				primary = new WeakHashMap<BigInteger, Object>();
				secondary = new BigInteger[8];
				index = 0;
			}
		}
	}

	/**
	 * Runs block.a() and returns its result. Any Exception, checked or unchecked, is rethrown as
	 * u91 with the original as cause, while Errors pass through unwrapped.
	 */
	public static Object runGuarded(qo0 block) throws u91 {
		try {
			return block.a();
		} catch (Exception e) {
			throw new u91("MediaMuxer operation failed", e);
		}
	}

	/**
	 * Puts serialNumber into the WeakHashMap and into the ring. The ring holds strong references
	 * to the last eight keys, so the collector cannot drop those entries while this holder is
	 * reachable. A repeated number overwrites its map entry but takes another ring slot.
	 */
	public synchronized void remember(BigInteger serialNumber) {
		((WeakHashMap<BigInteger, Object>)primary).put(serialNumber, Boolean.TRUE);
		var recent = (BigInteger[])secondary;
		recent[index] = serialNumber;
		// Wraps the cursor: after eight calls index is 0 again, so the ninth call overwrites the
		// oldest slot.
		index = (index + 1) % recent.length;
	}

	/**
	 * Adds a track only while CONFIGURED and returns its index. Otherwise the state goes to ls0.q
	 * and, if that returns, 0 is yielded. A capture fps set earlier by setCaptureFps is copied
	 * into video formats first, under different keys per branch.
	 */
	public int addTrack(MediaFormat format) throws u91 {
		return switch (kind) {
			case 6 -> {
				int trackIndex = 0;
				var state = (f61)secondary;
				if (state == f61.CONFIGURED) {
					String mime = format.getString("mime");
					boolean isVideo = false;
					// The video check runs only for a non-null mime, so a format without one is
					// left unchanged.
					if (mime != null) isVideo = t02.h(mime, "video/", false);
					// For example, after setCaptureFps(120) a video format gains capture-rate 120
					// and audio formats are untouched.
					if (isVideo && index > 0) format.setInteger("capture-rate", index);
					// The x2 callback runs through runGuarded, and its Number result is taken as
					// the track index.
					trackIndex = ((Number) runGuarded(new x2(this, 4, format))).intValue();
				} else {
					ls0.q("Muxer is not configured. Current state: ", state);
				}

				yield trackIndex;
			}
			default -> {
				int trackIndex = 0;
				var state = (j61) secondary;
				if (state == j61.CONFIGURED) {
					String mime = format.getString("mime");
					boolean isVideo = false;
					if (mime != null) {isVideo = t02.h(mime, "video/", false);}
					if (isVideo && index > 0) {
						// The MediaMuxer branch enables time-lapse and stores the fps under
						// time-lapse-fps; an index of 0 or less skips both keys.
						format.setInteger("time-lapse-enable", 1);
						format.setInteger("time-lapse-fps", index);
					}
					try {
						MediaMuxer muxer = (MediaMuxer)primary;
						trackIndex = muxer.addTrack(format);
					} catch (Exception e) {
						throw new u91("MediaMuxer operation failed", e);
					}
				} else {
					ls0.q("Muxer is not configured. Current state: ", state);
				}

				yield trackIndex;
			}
		};
	}

	/**
	 * Fetches the chip challenge, sends mutual authentication with fresh host random values, then
	 * derives two session keys and the send sequence counter. A failure in either service step
	 * becomes xu with first argument 1 or 2 and the step's name. A challenge that is not exactly
	 * eight bytes long goes to Errors.fail and yields null.
	 */
	public v30 performBacAuth(SecretKeySpec kEnc, SecretKeySpec kMac) throws NoSuchAlgorithmException, NoSuchPaddingException, xu {
		byte[] rndICC;
		var service = (rc)primary;
		try {
			// The lock on the service covers only the GET CHALLENGE call; service.b runs outside
			// it.
			synchronized (service) {
				rndICC = service.a();
			}
		} catch (Exception e) {
			throw new xu(1, e, "BAC failed in GET CHALLENGE");
		}
		// Eight random bytes become rndIFD and sixteen become kIFD, both taken from the
		// SecureRandom in secondary.
		byte[] rndIFD = new byte[8];
		var secureRandom = (SecureRandom)secondary;
		secureRandom.nextBytes(rndIFD);
		byte[] kIFD = new byte[16];
		secureRandom.nextBytes(kIFD);
		byte[] authResponse;
		try {
			authResponse = service.b(rndIFD, rndICC, kIFD, kEnc, kMac);
		} catch (Exception e) {
			throw new xu(2, e, "BAC failed in MUTUAL AUTH");
		}
		byte[] kICC = new byte[16];
		// Bytes 16 to 31 of the response form kICC, so authResponse must be at least 32 bytes
		// long, or arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(authResponse, 16, kICC, 0, 16);
		byte[] kSeed = new byte[16];
		// The seed is the byte-wise XOR of both shares; for example, kIFD[0] 0x0F and kICC[0] 0xF0
		// give kSeed[0] 0xFF.
		for (int i = 0; i < 16; ++i) {
			kSeed[i] = (byte)((kIFD[i] & 255) ^ (kICC[i] & 255));
		}

		// Both keys come from the same seed and differ only in the last argument to r92.b: 1
		// yields sessionEncKey and 2 yields sessionMacKey.
		SecretKeySpec sessionEncKey = r92.b(kSeed, "DESede", 128, 1);
		SecretKeySpec sessionMacKey = r92.b(kSeed, "DESede", 128, 2);
		// The length check on rndICC runs only after mutual authentication and key derivation have
		// already happened.
		if (rndICC.length != 8) {
			Errors.fail("Wrong length input");
			return null;
		} else {
			// Send sequence counter: last four bytes of each nonce
			long ssc = 0L;
			// Each loop shifts in four bytes, so together they fill the 64-bit long. For example,
			// rndICC ending 01 02 03 04 and rndIFD ending 05 06 07 08 give ssc 0x0102030405060708.
			for (int i = 4; i < 8; ++i) {
				ssc <<= 8;
				ssc += (long)(rndICC[i] & 255);
			}

			for (int i = 4; i < 8; ++i) {
				ssc <<= 8;
				ssc += (long)(rndIFD[i] & 255);
			}

			return new v30(sessionEncKey, sessionMacKey, index, ssc);
		}
	}

	/**
	 * On API 35 and above, returns the content sensitivity of the view whose id is in index.
	 */
	public int readContentSensitivity() {
		int flutterViewId = index;
		if (Build.VERSION.SDK_INT >= 35) {
			var activity = (Activity)primary;
			View flutterView = activity.findViewById(flutterViewId);
			if (flutterView != null) {
				return flutterView.getContentSensitivity();
			} else {
				// A missing view is reported through Errors.abort, and 0 is returned if that call
				// returns.
				Errors.abort(cq0.l("FlutterView with ID ", "not found", flutterViewId));
				return 0;
			}
		}
		// Below API 35 the fixed value 2 is returned without touching the activity.
		return 2;
	}

	/**
	 * Reads one object whose identifier octet is baseFlags and returns a parser for it. The role
	 * comes from v.p and the length from v.n, bounded by the limit in index. A negative length
	 * takes the indefinite path; otherwise the contents are read through an a70 of len bytes.
	 * Constructed contents get a nested kind-0 holder, so they are parsed by this same method.
	 */
	public q parseTlv(int baseFlags) throws IOException {
		var buffers = (byte[][])secondary;
		var limit = index;
		var stream = (n31)primary;
		// For a by0 stream, the N flag is cleared and c() is called before the header is read.
		if (stream instanceof by0) {
			by0 indefiniteStream = (by0)stream;
			indefiniteStream.N = false;
			indefiniteStream.c();
		}
		int role = v.p(baseFlags, stream);
		// Only the roles 3, 4, 8, 16 and 17 make v.n expect the implicit case; these are the same
		// roles the constructed switches below accept.
		var expectImplicit = role == 3 || role == 4 || role == 16 || role == 17 || role == 8;
		var len = v.n(stream, limit, expectImplicit);
		if (len < 0) {
			// Bit 32 marks a constructed encoding. Indefinite length is accepted only with that
			// bit set; otherwise Errors.reject is called and null is returned if it returns.
			if ((baseFlags & 32) != 0) {
				var subStream = new by0(limit, stream);
				// The nested holder reads through a by0 over the same stream and keeps the outer
				// limit and the shared buffers.
				TaggedHolder supplier = new TaggedHolder(subStream, limit, buffers);
				// When either bit under mask 192 is set, the object becomes je, which carries
				// those bits, the role and the nested holder, and the role switch is skipped.
				int tag = baseFlags & 192;
				if (tag != 0) {
					return new je(tag, role, supplier);
				}
				return switch (role) {
					case 3 -> new be(supplier);
					case 4 -> new ee(supplier);
					case 8 -> new ge(supplier);
					case 16 -> {
						// Roles 16 and 17 both build ge with J set to the nested holder. Only the
						// constructor argument differs: 0 and 1 here, 3 and 4 on the
						// definite-length path.
						ge parser = new ge(0);
						parser.J = supplier;
						yield parser;
					}
					case 17 -> {
						ge parser = new ge(1);
						parser.J = supplier;
						yield parser;
					}
					// Any other role in an indefinite constructed encoding throws t, with the role
					// in the message.
					default -> throw new t(cq0.j(role, new StringBuilder("unknown BER object encountered: 0x")));
				};
			} else {
				Errors.reject("indefinite-length primitive encoding encountered");
				return null;
			}
		} else {
			a70 subStream = new a70(stream, len, limit);
			// Mask 224 covers bit 32 and both bits of mask 192, so zero means a primitive object
			// with no tag bits; only then is the role decoded directly.
			if ((baseFlags & 224) == 0) {
				return switch (role) {
					case 3 -> new f40(subStream);
					case 4 -> {
						ee octets = new ee();
						octets.J = subStream;
						yield octets;
					}
					// Roles 8, 16 and 17 are rejected with t when they arrive in primitive form.
					case 8 -> throw new t("externals must use constructed encoding (see X.690 8.18)");
					case 16 -> throw new t("sets must use constructed encoding (see X.690 8.11.1/8.12.1)");
					case 17 -> throw new t("sequences must use constructed encoding (see X.690 8.9.1/8.10.1)");
					default -> {
						try {
							// Other roles are decoded from the bounded contents by v.c, which also
							// receives the shared buffers; an IllegalArgumentException from it is
							// rethrown as t.
							yield v.c(role, subStream, buffers);
						} catch (IllegalArgumentException ill) {
							throw new t(ill, "corrupted stream detected");
						}
					}
				};
			} else {
				// Constructed or tagged definite contents get a nested holder whose limit is
				// subStream.J rather than the outer limit.
				TaggedHolder supplier = new TaggedHolder(subStream, subStream.J, buffers);
				int tag = baseFlags & 192;
				if (tag != 0) {
					// i40 also records whether bit 32 was set, because on this path a tagged
					// object may be primitive or constructed.
					return new i40(tag, role, (baseFlags & 32) != 0, supplier);
				}
				return switch (role) {
					case 3 -> new be(supplier);
					case 4 -> new ee(supplier);
					case 8 -> new ge(supplier);
					case 16 -> {
						ge parser = new ge(3);
						parser.J = supplier;
						yield parser;
					}
					case 17 -> {
						ge parser = new ge(4);
						parser.J = supplier;
						yield parser;
					}
					default -> throw new t(cq0.j(role, new StringBuilder("unknown DL object encountered: 0x")));
				};
			}
		}
	}

	/**
	 * Reads every remaining object and wraps them. Exactly one element goes to ie with first
	 * argument 3 as that element itself; otherwise ie gets 4 and a container.
	 */
	public ie parseSequence(int objType, int userTag) throws IOException {
		var vector = readAllTlvs();
		if (vector.b == 1) {
			return new ie(3, objType, userTag, vector.b(0));
		}
		// With no elements the shared ce.a instance is used; two or more are wrapped in a new fe
		// over the vector.
		fe contents = vector.b < 1 ? ce.a : new fe(vector);

		return new ie(4, objType, userTag, contents);
	}

	/**
	 * Reads identifier bytes until end of stream, parses each object with parseTlv and adds its
	 * converted form to the vector. An empty stream returns r(0) without calling parseTlv.
	 */
	public r readAllTlvs() throws IOException{
		InputStream stream = (n31)primary;
		int tagByte = stream.read();
		if (tagByte < 0) return new r(0);
		var vector = new r();
		do {
			q item = this.parseTlv(tagByte);
			// ux0 parsers are converted with h() and anything else with d(); the next identifier
			// byte is read only after this conversion returns.
			vector.a(item instanceof ux0 parser ? parser.h() : item.d());
			tagByte = stream.read();
		} while(tagByte >= 0);

		return vector;
	}

	/**
	 * Releases the writer or MediaMuxer once; any later call finds RELEASED and does nothing. Kind
	 * 6 calls writer.d() only when writer.b is false. Any Throwable from releasing is ignored, and
	 * the state becomes RELEASED in every case.
	 */
	public void release() {
		switch (kind) {
			case 6 -> {
				var state = (f61)secondary;
				if (state != f61.RELEASED) {
					try {
						rz writer = (rz)primary;
						if (writer != null && !writer.b) {
							writer.d();
						}
					}
					catch (Throwable e) {
						// 忽略释放异常
					}

					// After this, state-checked methods stop at the RELEASED state instead of
					// using primary.
					primary = null;
					secondary = f61.RELEASED;
				}
			}
			default -> {
				var state = (j61)secondary;
				if (state != j61.RELEASED) {
					try {
						MediaMuxer muxer = (MediaMuxer)primary;
						if (muxer != null) {
							muxer.release();
						}
					}
					catch (Throwable e) {
						// 忽略释放异常
					}

					primary = null;
					secondary = j61.RELEASED;
				}
			}
		}
	}

	/**
	 * Stores fps in index for addTrack to copy into later video formats. It is accepted only while
	 * CONFIGURED, so it must come before the tracks it should affect.
	 */
	public void setCaptureFps(int fps) {
		switch (kind) {
			case 6 -> {
				var state = (f61)secondary;
				if (state == f61.CONFIGURED) {
					// An fps of zero or less goes to Errors.abort for kind 6 and to Errors.fail
					// otherwise, and index is left unchanged.
					if (fps > 0) {
						index = fps;
					} else {
						Errors.abort("captureFps must be positive");
					}
				} else {
					ls0.q("Muxer is not configured. Current state: ", state);
				}
			}
			default -> {
				var state = (j61)secondary;
				if (state == j61.CONFIGURED) {
					if (fps > 0) {
						index = fps;
					} else {
						Errors.fail("captureFps must be positive");
					}
				} else {
					ls0.q("Muxer is not configured. Current state: ", state);
				}
			}
		}
	}

	@Override
	public Object k() {
		// Calls H on owner.L with the list from secondary and index plus one (index 4 passes 5),
		// and always returns null.
		var owner = (x52)primary;
		var list = (gc)secondary;
		var flags = index;
		((h7) owner.L).H(list, flags + 1, false);
		return null;
	}

	/**
	 * Sets the view's content sensitivity on API 35 and above, and returns early when the value is
	 * already current.
	 */
	public void setContentSensitivity(int sensitivity) {
		int flutterViewId = index;
		if (Build.VERSION.SDK_INT >= 35) {
			var activity = (Activity)primary;
			View flutterView = activity.findViewById(flutterViewId);
			if (flutterView != null) {
				if (flutterView.getContentSensitivity() == sensitivity) {
					return;
				}

				flutterView.setContentSensitivity(sensitivity);
				// invalidate() asks the view to redraw after the change.
				flutterView.invalidate();
			} else {
				Errors.abort(cq0.l("FlutterView with ID ", "not found", flutterViewId));
			}
		} else {
			// Below API 35 nothing is changed and Errors.fail is called.
			Errors.fail("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
		}
	}

	/**
	 * Passes the orientation to the writer or MediaMuxer; this is accepted only while CONFIGURED,
	 * that is, before start.
	 */
	public void setOrientationHint(int orientationDegrees) {
		switch (kind) {
			case 6 -> {
				var state = (f61)secondary;
				if (state == f61.CONFIGURED) {
					rz writer = (rz)primary;
					// Kind 6 checks through ub4.i that writer.a is false, then hands a w81 of the
					// degrees to writer.d.
					ub4.i(!writer.a);
					((v81)writer.d).a(new w81(orientationDegrees));
				} else {
					ls0.q("Muxer is not configured. Current state: ", state);
				}
			}
			default -> {
				var state = (j61)secondary;
				if (state == j61.CONFIGURED) {
					MediaMuxer muxer = (MediaMuxer)primary;
					muxer.setOrientationHint(orientationDegrees);
				} else {
					ls0.q("Muxer is not configured. Current state: ", state);
				}
			}
		}
	}

	/**
	 * Moves CONFIGURED to STARTED. A repeat call while STARTED is a no-op, and other states go to
	 * ls0.q. The state changes only after the start callback succeeds, so a u91 leaves the state
	 * at CONFIGURED.
	 */
	public void start() throws u91 {
		switch (kind) {
			case 6 -> {
				var state = (f61)secondary;
				if (state != f61.STARTED) {
					if (state == f61.CONFIGURED) {
						runGuarded(new b4(this, 9));
						secondary = f61.STARTED;
					} else {
						ls0.q("Muxer is not configured. Current state: ", state);
					}
				}
			}
			default -> {
				var state = (j61)secondary;
				if (state != j61.STARTED) {
					if (state == j61.CONFIGURED) {
						i61 operation = new i61(this, 0);
						try {
							operation.a();
						} catch (Exception e) {
							throw new u91("MediaMuxer operation failed", e);
						}

						secondary = j61.STARTED;
					} else {
						ls0.q("Muxer is not configured. Current state: ", state);
					}
				}
			}
		}
	}

	/**
	 * Moves STARTED to STOPPED. A repeat call while STOPPED does nothing, and other states go to
	 * ls0.q.
	 */
	public void stop() throws u91 {
		switch (kind) {
			case 6 -> {
				var state = (f61)secondary;
				if (state != f61.STOPPED) {
					if (state == f61.STARTED) {
						try {
							try {
								rz writer = (rz)primary;
								// Kind 6 checks writer.a through ub4.i, the reverse of the check
								// in setOrientationHint, before calling writer.d().
								ub4.i(writer.a);
								writer.d();
							} catch (Exception e) {
								throw new u91("MediaMuxer operation failed", e);
							}
						} catch (Throwable e) {
							// The muxer counts as stopped even when stopping failed
							secondary = f61.STOPPED;
							throw e;
						}

						secondary = f61.STOPPED;
					} else {
						ls0.q("Muxer is not started. Current state: ", state);
					}
				}
			}
			default -> {
				var state = (j61)secondary;
				if (state != j61.STOPPED) {
					if (state == j61.STARTED) {
						try {
							i61 operation = new i61(this, 1);
							try {
								operation.a();
							} catch (Exception e) {
								throw new u91("MediaMuxer operation failed", e);
							}
						} catch (Throwable e) {
							// The muxer counts as stopped even when stopping failed
							secondary = j61.STOPPED;
							throw e;
						}

						secondary = j61.STOPPED;
					} else {
						ls0.q("Muxer is not started. Current state: ", state);
					}
				}
			}
		}
	}

	/**
	 * Writes one sample only while STARTED. The e61 callback differs only in its last argument, 0
	 * for kind 6 and 1 otherwise, and its failures come back as u91.
	 */
	public void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) throws u91 {
		switch (kind) {
			case 6 -> {
				var state = (f61)secondary;
				if (state == f61.STARTED) {
					runGuarded(new e61(this, trackIndex, byteBuf, bufferInfo, 0));
				} else {
					ls0.q("Muxer is not started. Current state: ", state);
				}
			}
			default -> {
				var state = (j61)secondary;
				if (state == j61.STARTED) {
					e61 operation = new e61(this, trackIndex, byteBuf, bufferInfo, 1);
					try {
						operation.a();
					} catch (Exception e) {
						throw new u91("MediaMuxer operation failed", e);
					}
				} else {
					ls0.q("Muxer is not started. Current state: ", state);
				}
			}
		}
	}

	/**
	 * Appends a pair to the flat array, where pair n occupies slots 2n and 2n+1 and index counts
	 * pairs. A duplicate key is appended again, not replaced.
	 */
	public void putPair(String key, pi0 value) {
		int newSize = index + 1;
		var array = (Object[])primary;
		// For example, with 4 pairs in 8 slots, newSize 5 needs 10 slots, so the array is copied
		// to the length tj4.a returns for 8 and 10 before slots 8 and 9 are written.
		if (array.length < newSize + newSize) {
			primary = Arrays.copyOf(array, tj4.a(array.length, newSize + newSize));
		}
		array = (Object[])primary;
		array[index + index] = key;
		array[index + index + 1] = value;
		index++;
	}

	/**
	 * Resets the o40 prefix and attaches it to the body, configures an encoder registry, looks up
	 * the encoder for the wrapper class and runs it with a writer over a byte stream. Kinds 13 and
	 * 14 have their own branches; every other kind takes the default, which expects a u6 body.
	 */
	public byte[] encodeLogToBytes() {
		switch (kind) {
			case 13 -> {
				t85 encoder = t85.P;
				u6 body = (u6)primary;
				((o40) secondary).j = false;
				o40 prefix = (o40)secondary;
				prefix.h = Boolean.FALSE;
				body.J = new wq4(prefix);
				ax4.r();
				ai4 dataObject = new ai4(body);
				br1 encoderConfig = new br1(12);
				encoder.configure(encoderConfig);
				// The writer gets new HashMaps copied from the configured ones, so it cannot
				// change encoderConfig's maps.
				HashMap objectEncoders = new HashMap<>((HashMap)encoderConfig.J);
				HashMap valueEncoders = new HashMap<>((HashMap)encoderConfig.K);
				f01 fallbackEncoder = (f01)encoderConfig.L;
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				try {
					bb3 writer = new bb3(output, objectEncoders, valueEncoders, fallbackEncoder);
					// If there is no encoder for the wrapper class, ee0 is thrown naming that
					// class.
					dd0 objectEncoder = (hb1)objectEncoders.get(ai4.class);
					if (objectEncoder == null) {
						throw new ee0("No encoder for ".concat(String.valueOf(ai4.class)));
					}
					objectEncoder.encode(dataObject, writer);
				} catch (IOException e) {
					// Whatever was written before the failure is returned.
				}
				return output.toByteArray();
			}
			case 14 -> {
				gr0 encoder = gr0.V;
				q2 body = (q2)primary;
				((o40) secondary).j = false;
				o40 prefix = (o40)secondary;
				prefix.h = Boolean.FALSE;
				body.G = new q45(prefix);
				d85.m();
				et4 dataObject = new et4(body);
				h7 encoderConfig = new h7(2);
				encoder.configure(encoderConfig);
				HashMap objectEncoders = new HashMap<>((HashMap)encoderConfig.J);
				HashMap valueEncoders = new HashMap<>((HashMap)encoderConfig.K);
				f01 fallbackEncoder = (f01)encoderConfig.L;
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				try {
					q53 writer = new q53(output, objectEncoders, valueEncoders, fallbackEncoder);
					dd0 objectEncoder = (hb1)objectEncoders.get(et4.class);
					if (objectEncoder == null) {
						throw new ee0("No encoder for ".concat(String.valueOf(et4.class)));
					}
					objectEncoder.encode(dataObject, writer);
				} catch (IOException e) {
					// Whatever was written before the failure is returned.
				}
				return output.toByteArray();
			}
			default -> {
				d85 encoder = d85.Q;
				u6 body = (u6)primary;
				((o40) secondary).j = false;
				o40 prefix = (o40)secondary;
				prefix.h = Boolean.FALSE;
				body.J = new n85(prefix);
				va5.o();
				iy4 dataObject = new iy4(body);
				h7 encoderConfig = new h7(3);
				encoder.configure(encoderConfig);
				HashMap objectEncoders = new HashMap<>((HashMap)encoderConfig.J);
				HashMap valueEncoders = new HashMap<>((HashMap)encoderConfig.K);
				f01 fallbackEncoder = (f01)encoderConfig.L;
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				try {
					ob3 writer = new ob3(output, objectEncoders, valueEncoders, fallbackEncoder);
					dd0 objectEncoder = (hb1)objectEncoders.get(iy4.class);
					if (objectEncoder == null) {
						throw new ee0("No encoder for ".concat(String.valueOf(iy4.class)));
					}
					objectEncoder.encode(dataObject, writer);
				} catch (IOException e) {
					// Whatever was written before the failure is returned.
				}
				return output.toByteArray();
			}
		}
	}

	/**
	 * Builds or reuses a tc2 of point tables for the point in primary, on the curve in secondary,
	 * at the width in index. An existing tc2 is returned, apart from its counter, when its width
	 * and both tables are large enough. Otherwise a new tc2 takes over the old fields, extends the
	 * positive table, fills the negatives and records the new width.
	 */
	@Override
	public kh1 g(kh1 existing) {
		tc2 existingInfo = existing instanceof tc2 ? (tc2) existing : null;
		pe3 iso = null;
		// Width is clamped to 2..16; for example, index 1 gives 2 and index 20 gives 16.
		int width = Math.max(2, Math.min(16, index));
		// Subtraction binds tighter than the shift, so this is 1 << (width - 2): width 2 needs 1
		// entry, width 5 needs 8 and width 16 needs 16384.
		int reqPreCompLen = 1 << width - 2;
		// Reuse requires the stored width f to reach both the stored minimum b and the requested
		// width.
		if (existingInfo != null && existingInfo.f >= Math.max(existingInfo.b, width)) {
			vb0[] preComp = existingInfo.c;
			if (preComp != null && preComp.length >= reqPreCompLen) {
				vb0[] preCompNeg = existingInfo.d;
				if (preCompNeg != null && preCompNeg.length >= reqPreCompLen) {
					int countdown = existingInfo.a;
					// The counter a drops by one per call and stops at 0.
					if (countdown > 0) {
						countdown--;
						existingInfo.a = countdown;
					}
					return existingInfo;
				}
			}
		}

		tc2 result = new tc2();
		vb0[] preComp;
		vb0[] preCompNeg;
		vb0 twiceP;
		if (existingInfo != null) {
			int countdown = existingInfo.a;
			if (countdown > 0) {
				countdown--;
				existingInfo.a = countdown;
			}
			// The new tc2 inherits the decremented counter and the minimum width b, and continues
			// from the old tables and twiceP.
			result.a = countdown;
			result.b = existingInfo.b;
			preComp = existingInfo.c;
			preCompNeg = existingInfo.d;
			twiceP = existingInfo.e;
		} else {
			twiceP = null;
			preComp = null;
			preCompNeg = null;
		}

		// The new width respects the stored minimum b, which is 0 for a fresh tc2, and is capped
		// at 16; for example, b 6 with width 4 builds 16 entries.
		int newWidth = Math.min(16, Math.max(result.b, width));
		int reqLen = 1 << newWidth - 2;
		int negCount = 0;
		int iniLen;
		// Without a table, w53.d is the source for the copy below, and iniLen 0 means every entry
		// gets built.
		if (preComp == null) {
			preComp = w53.d;
			iniLen = 0;
		} else {
			iniLen = preComp.length;
		}
		if (iniLen < reqLen) {
			vb0[] expanded = new vb0[reqLen];
			System.arraycopy(preComp, 0, expanded, 0, preComp.length);
			// When one entry is needed, that entry is primary.l() rather than the point itself.
			if (reqLen == 1) {
				expanded[0] = ((vb0) primary).l();
			} else {
				int curLen;
				if (iniLen == 0) {
					expanded[0] = (vb0) primary;
					curLen = 1;
				} else {
					curLen = iniLen;
				}
				// When two entries are needed, slot 0 holds the point if the table started empty,
				// and slot 1 is primary.r().
				if (reqLen == 2) {
					expanded[1] = ((vb0) primary).r();
				} else {
					vb0 last = expanded[curLen - 1];
					vb0 twiceForAdd;
					// A twiceP from an earlier tc2 is reused; otherwise it is computed as
					// expanded[0].t() and kept in the result.
					if (twiceP == null) {
						twiceP = expanded[0].t();
						// The isomorphic path runs only when twiceP.h() is false, secondary.a.a()
						// is 1, j() is at least 64 and f is 2, 3 or 4. On that path twiceForAdd is
						// built by secondary.c from twiceP.b.t() and twiceP.e().t(), and last is
						// mapped by iso squared and cubed.
						if (!twiceP.h() && ((kb0) secondary).a.a() == 1 && ((kb0) secondary).j() >= 64) {
							int coordinateSystem = ((kb0) secondary).f;
							if (coordinateSystem == 2 || coordinateSystem == 3 || coordinateSystem == 4) {
								// Work on an isomorphic curve where twiceP is affine
								iso = twiceP.f();
								twiceForAdd = ((kb0) secondary).c(twiceP.b.t(), twiceP.e().t());
								pe3 isoSquared = iso.o();
								pe3 isoCubed = isoSquared.j(iso);
								last = last.p(isoSquared).q(isoCubed);
								if (iniLen == 0) {
									expanded[0] = last;
								}
							} else {
								twiceForAdd = twiceP;
							}
						} else {
							twiceForAdd = twiceP;
						}
					} else {
						twiceForAdd = twiceP;
					}
					// Each new entry is the previous one combined with twiceForAdd through a();
					// for example, reqLen 4 from empty fills slots 1, 2 and 3 in turn. Afterwards
					// secondary.m receives the new range from iniLen, with reqLen - iniLen
					// entries, and iso, which is null unless the isomorphic path ran.
					for (; curLen < reqLen; curLen++) {
						last = last.a(twiceForAdd);
						expanded[curLen] = last;
					}
				}
				((kb0) secondary).m(expanded, iniLen, reqLen - iniLen, iso);
			}
			preComp = expanded;
		}

		// The negative table grows to reqLen and keeps its earlier entries. Only slots from its
		// old length upward are filled, each with k() of the positive entry at the same position.
		if (preCompNeg == null) {
			preCompNeg = new vb0[reqLen];
		} else {
			negCount = preCompNeg.length;
			if (negCount < reqLen) {
				vb0[] expandedNeg = new vb0[reqLen];
				System.arraycopy(preCompNeg, 0, expandedNeg, 0, preCompNeg.length);
				preCompNeg = expandedNeg;
			}
		}
		for (; negCount < reqLen; negCount++) {
			preCompNeg[negCount] = preComp[negCount].k();
		}

		// Because f records the width the tables now serve, a later call with the same or a
		// smaller width reuses this tc2.
		result.c = preComp;
		result.d = preCompNeg;
		result.e = twiceP;
		result.f = newWidth;
		return result;
	}

	@Override
	public Object get() {
		// Builds the object picked by index, using the holder in secondary and the component in
		// primary. Kinds 3 and 4 have their own tables, and every other kind uses the default
		// table. Dependencies come only from the get() calls on those fields, and an unknown index
		// throws AssertionError carrying the index.
		return switch (kind) {
			case 3 -> {
				l40 outer = (l40)primary;
				m40 registryHolder = (m40)secondary;
				yield switch (index) {
					case 0 -> new eo(registryHolder.a, (b92) registryHolder.H.get(), (zn) registryHolder.F.get(), (pm) registryHolder.I.get(), (h92) registryHolder.k.get(), (xp) registryHolder.y.get());
					case 1 -> {
						u6 app = outer.a;
						to cameraSource = (to) app.L;
						zb4.a(cameraSource);
						um cameraMetadata = (um) app.N;
						zb4.a(cameraMetadata);
						dz callbacks = new dz(outer, 19, registryHolder);
						lf2 listener = (lf2) registryHolder.f.get();
						i51 control = (i51) registryHolder.n.get();
						nt0 builder = new nt0(1);
						builder.a(registryHolder.p.get());
						builder.a(registryHolder.r.get());
						builder.a(registryHolder.s.get());
						builder.a(registryHolder.l.get());
						builder.a(registryHolder.t.get());
						builder.a(registryHolder.q.get());
						builder.a(registryHolder.n.get());
						builder.a(registryHolder.u.get());
						builder.a(registryHolder.v.get());
						// The nine collected providers become an immutable set: empty, a
						// singleton, or an unmodifiable HashSet in which duplicate objects
						// collapse.
						ArrayList items = builder.a;
						Set controls = items.isEmpty() ? Collections.EMPTY_SET
								: items.size() == 1 ? Collections.singleton(items.get(0))
								: Collections.unmodifiableSet(new HashSet<>(items));
						Context context = (Context) app.J;
						yield new b92(cameraSource, cameraMetadata, callbacks, listener, control, controls, (qj) registryHolder.x.get(), (xp) registryHolder.y.get(), registryHolder.z, registryHolder.k, registryHolder.F, (wd0) registryHolder.D.get(), (so) registryHolder.e.get(), (tr) app.O, (mn) registryHolder.G.get(), context, s80.g.f(context));
					}
					case 2 -> new mf2((so) registryHolder.e.get());
					case 3 -> new so(registryHolder.a, (jo) registryHolder.d.get());
					case 4 -> {
						to cameraSource = (to) outer.a.L;
						zb4.a(cameraSource);
						wm0 config = registryHolder.a;
						try {
							// If the metadata lookup fails with a90, the result is null, and an
							// error is logged only when a24.f() is true.
							yield ym.b(cameraSource.b(), config.J);
						} catch (a90 e) {
							if (a24.f()) {
								Log.e("CXCP", "Failed to inject camera metadata: Do Not Disturb mode is on.");
							}
							yield null;
						}
					}
					case 5 -> new i51((jo) registryHolder.d.get(), (xy1) registryHolder.l.get(), (h92) registryHolder.k.get(), (tx) registryHolder.m.get());
					case 6 -> {
						so requestControl = (so) registryHolder.e.get();
						mp quirks = (mp) registryHolder.j.get();
						boolean failsWithAutoFlash = quirks.a().a(ImageCaptureFailWithAutoFlashQuirk.class);
						// t85.K is chosen when t70 finds
						// CrashWhenTakingPhotoWithAutoFlashAEModeQuirk or the camera quirks
						// contain ImageCaptureFailWithAutoFlashQuirk; otherwise va5.M is used.
						w9 flashMode = t70.a().b(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null || failsWithAutoFlash
								? t85.K : va5.M;
						yield new xy1(requestControl, flashMode, (h92) registryHolder.k.get());
					}
					case 7 -> new mp((jo) registryHolder.d.get(), (oz1) registryHolder.i.get());
					case 8 -> new oz1((StreamConfigurationMap) registryHolder.g.get(), (cd1) registryHolder.h.get());
					case 9 -> {
						jo metadata = (jo) registryHolder.d.get();
						// Without metadata, null is provided in place of a stream configuration
						// map.
						if (metadata != null) {
							yield (StreamConfigurationMap) ((ek) metadata).c(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
						}
						yield null;
					}
					case 10 -> {
						jo metadata = (jo) registryHolder.d.get();
						registryHolder.g.get();
						yield new cd1(metadata);
					}
					case 11 -> {
						wm0 config = registryHolder.a;
						Executor executor = ((ia) outer.a.K).a;
						if0 dispatcher = new if0(executor);
						m10 context = nc3.c(zg4.a(), dispatcher);
						String name = "CXCP-UseCase-" + config.J;
						r00 scope = wc3.a(context.v(new q10(name)));
						yield new h92(scope, executor, dispatcher);
					}
					case 12 -> new tx();
					case 13 -> new ne0((pe0) registryHolder.o.get());
					case 14 -> new pe0((so) registryHolder.e.get(), (h92) registryHolder.k.get(), (tx) registryHolder.m.get());
					case 15 -> new xj0((so) registryHolder.e.get(), (xy1) registryHolder.l.get(), (h92) registryHolder.k.get(), (z52) registryHolder.q.get(), ((mp) registryHolder.j.get()).a().a(TorchFlashRequiredFor3aUpdateQuirk.class) ? t85.O : d85.N);
					case 16 -> new z52((so) registryHolder.e.get(), (xy1) registryHolder.l.get(), (h92) registryHolder.k.get());
					case 17 -> new tm0((so) registryHolder.e.get(), ((mp) registryHolder.j.get()).a().a(AfRegionFlipHorizontallyQuirk.class) ? ax4.M : ar4.N, (xy1) registryHolder.l.get(), (h92) registryHolder.k.get(), registryHolder.b());
					case 18 -> new mz1((xj0) registryHolder.r.get(), (h92) registryHolder.k.get());
					case 19 -> new pb2();
					case 20 -> new gf2(registryHolder.b());
					case 21 -> new qj((rj) registryHolder.w.get(), (h92) registryHolder.k.get(), (tx) registryHolder.m.get());
					case 22 -> new rj();
					case 23 -> new xp();
					case 24 -> new yn((so) registryHolder.e.get(), registryHolder.a, (xp) registryHolder.y.get(), (qm) registryHolder.A.get(), (pl) registryHolder.B.get(), (tm0) registryHolder.s.get(), (mp) registryHolder.j.get(), (wd0) registryHolder.D.get(), (oz1) registryHolder.i.get(), (yy0) registryHolder.E.get(), registryHolder.b);
					case 25 -> new qm((gf2) registryHolder.v.get(), (ne0) registryHolder.p.get(), (z52) registryHolder.q.get(), (i51) registryHolder.n.get());
					case 26 -> new pl();
					case 27 -> new xd0((String) registryHolder.C.get(), ((mp) registryHolder.j.get()).a());
					case 28 -> {
						// The camera id is checked with zb4.a and returned as it is.
						Object cameraId = registryHolder.a.J;
						zb4.a(cameraId);
						yield cameraId;
					}
					case 29 -> new yy0(outer.a());
					case 30 -> {
						pl lifecycle = (pl) registryHolder.B.get();
						tx tracker = (tx) registryHolder.m.get();
						wm0 config = registryHolder.a;
						mp quirks = (mp) registryHolder.j.get();
						lf2 listener = (lf2) registryHolder.f.get();
						g42 graphHandle = registryHolder.a();
						jo metadata = (jo) registryHolder.d.get();
						u6 app = outer.a;
						tr cameraState = (tr) app.O;
						dz callbacks = (dz) app.M;
						zb4.a(callbacks);
						yield new mn(lifecycle, tracker, config, quirks, listener, graphHandle, metadata, cameraState, callbacks);
					}
					case 31 -> new mm((so) registryHolder.e.get(), (ne0) registryHolder.p.get(), (xj0) registryHolder.r.get(), (tm0) registryHolder.s.get(), (mz1) registryHolder.t.get(), (z52) registryHolder.q.get(), (i51) registryHolder.n.get(), (gf2) registryHolder.v.get(), (lf2) registryHolder.f.get(), (qj) registryHolder.x.get(), (b92) registryHolder.H.get(), (h92) registryHolder.k.get(), (pb2) registryHolder.u.get());
					default -> throw new AssertionError(index);
				};
			}
			case 4 -> {
				q40 component = (q40)primary;
				o40 module = (o40)secondary;
				var config = (u6)module.b;
				yield switch (index) {
					case 0 -> {
						v10 controller = (v10) ((jj1) module.d).get();
						e52 threads = (e52) component.f.get();
						h02 processor = (h02) component.o.get();
						gn graphConfig = (gn) config.K;
						zb4.a(graphConfig);
						wr0 graphListener = (wr0) config.L;
						d22 surfaceGraph = (d22) config.N;
						gk cameraAccess = (gk) ((jj1) module.e).get();
						ku sessionFactory = (ku) ((jj1) module.f).get();
						q40 parent = (q40) module.c;
						e52 parentThreads = (e52) parent.f.get();
						gn sessionConfig = (gn) config.K;
						zb4.a(sessionConfig);
						uz1 streamGraph = (uz1) config.M;
						cl parentStatus = (cl) parent.p.get();
						h02 parentProcessor = (h02) parent.o.get();
						aa sessionHandler = new aa(parentThreads, sessionConfig, streamGraph, parentStatus, parentProcessor);
						yield new xj(controller, threads, processor, graphConfig, graphListener, surfaceGraph, cameraAccess, sessionFactory, sessionHandler,
								(ck1) component.u.get(),
								(yq) component.z.get(),
								(cl) component.p.get(),
								(b32) component.m.get(),
								(nn) config.J,
								(kj) config.O,
								(uz1) config.M,
								(iz) component.A.get());
					}
					case 1 -> {
						e52 threads = (e52) component.f.get();
						tz0 dispatcher = (tz0) component.d.get();
						yield wc3.a(nc3.c(new e12(dispatcher), nc3.c(threads.f, new q10("CXCP-Camera2Controller"))));
					}
					case 2 -> {
						jj1 provider = component.g;
						e52 threads = (e52) component.f.get();
						gn graphConfig = (gn) config.K;
						zb4.a(graphConfig);
						tz0 dispatcher = (tz0) component.d.get();
						yield new gk(provider, threads, graphConfig.a, dispatcher);
					}
					case 3 -> {
						var modeOneFactory = (TaggedHolder)module.i;
						var defaultFactory = (TaggedHolder)module.j;
						var api28Factory = (TaggedHolder)module.k;
						var extensionFactory = (TaggedHolder)module.l;
						gn graphConfig = (gn) config.K;
						zb4.a(graphConfig);
						int sessionMode = graphConfig.h;
						// Session mode 2 requires API 31 and uses the extension factory; below 31
						// it goes to Errors.fail and yields null.
						if (sessionMode == 2) {
							if (Build.VERSION.SDK_INT >= 31) {
								yield (ku)extensionFactory.get();
							}
							Errors.fail("Cannot use Extension sessions below Android S");
							yield null;
						}
						// From API 28 every other mode uses api28Factory, so mode 1 reaches
						// modeOneFactory only below API 28; for example, mode 1 on API 30 still
						// gets api28Factory.
						if (Build.VERSION.SDK_INT >= 28) yield (ku)api28Factory.get();
						if (sessionMode == 1) yield (ku)modeOneFactory.get();
						yield (ku)defaultFactory.get();
					}
					case 4 -> {
						e52 threads = (e52) component.f.get();
						uz1 streamGraph = (uz1) config.M;
						gn graphConfig = (gn) config.K;
						zb4.a(graphConfig);
						yield new t5(threads, streamGraph, graphConfig, 0);
					}
					case 5 -> new s5((uz1) config.M, (e52) component.f.get());
					case 6 -> {
						e52 threads = (e52) component.f.get();
						uz1 streamGraph = (uz1) config.M;
						gn graphConfig = (gn) config.K;
						zb4.a(graphConfig);
						yield new t5(threads, streamGraph, graphConfig, 1);
					}
					case 7 -> {
						e52 threads = (e52) component.f.get();
						gn graphConfig = (gn) config.K;
						zb4.a(graphConfig);
						yield new w5(threads, graphConfig, (uz1) config.M);
					}
					case 8 -> {
						e52 threads = (e52) component.f.get();
						gn graphConfig = (gn) config.K;
						zb4.a(graphConfig);
						yield new f5(threads, graphConfig, (uz1) config.M, (al) component.n.get(), (h02) component.o.get());
					}
					default -> throw new AssertionError(index);
				};
			}
			default -> {
				q40 component = (q40)primary;
				p40 graph = (p40)secondary;
				yield switch (index) {
					case 0 -> {
						gn graphConfig = (gn) graph.a.J;
						zb4.a(graphConfig);
						yield new pn(graphConfig, (jo) graph.c.get(), (wr0) graph.e.get(), (wr0) graph.e.get(), (uz1) graph.f.get(), (d22) graph.h.get(), (xj) graph.g.get(), (co0) graph.k.get(), (bo0) graph.i.get(), (d9) component.r.get(), (nn) graph.a.K, (qn) graph.o.get(), (rn) graph.p.get(), (zr0) graph.m.get(), (v10) graph.n.get(), (y00) graph.r.get());
					}
					case 1 -> {
						gn graphConfig = (gn) graph.a.J;
						zb4.a(graphConfig);
						kj cameraPipe = (kj) graph.b.get();
						String cameraId = graphConfig.a;
						yield cameraPipe.c.d(cameraId);
					}
					case 2 -> {
						hl cameraHolder = (hl) component.w.get();
						zb4.a((gn) graph.a.J);
						component.y.get();
						Object result = cameraHolder.d;
						zb4.a(result);
						yield result;
					}
					case 3 -> {
						e52 threads = (e52) component.f.get();
						dz graphModule = graph.a;
						nn cameraContext = (nn) graphModule.K;
						gn graphConfig = (gn) graphModule.J;
						zb4.a(graphConfig);
						yield new wr0(threads, cameraContext, graphConfig, (a41) graph.d.get(), (List) graph.l.get(), (cl) component.p.get());
					}
					case 4 -> new a41();
					case 5 -> {
						gn graphConfig = (gn) graph.a.J;
						zb4.a(graphConfig);
						a41 firstListener = (a41) graph.d.get();
						co0 frameListener = (co0) graph.k.get();
						// The list order is fixed: the a41 listener, then the frame listener, then
						// graphConfig.k in its own order.
						ArrayList list = vw.f(new in1[]{firstListener});
						list.add(frameListener);
						list.addAll((Collection) graphConfig.k);
						yield list;
					}
					case 6 -> {
						uz1 streamGraph = (uz1) graph.f.get();
						bo0 frameDistributor = (bo0) graph.i.get();
						jo metadata = (jo) graph.c.get();
						graph.j.get();
						Integer timestampSource = (Integer) ((ek) metadata).c(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
						if (timestampSource != null) {
							timestampSource.intValue();
						}
						yield new co0(streamGraph, frameDistributor);
					}
					case 7 -> {
						jo metadata = (jo) graph.c.get();
						gn graphConfig = (gn) graph.a.J;
						zb4.a(graphConfig);
						component.f.get();
						va5 streamIds = new va5(15);
						yield new uz1(metadata, graphConfig, streamIds, graph.g);
					}
					case 8 -> {
						dz graphModule = graph.a;
						nn cameraContext = (nn) graphModule.K;
						gn graphConfig = (gn) graphModule.J;
						zb4.a(graphConfig);
						kj cameraPipe = (kj) graph.b.get();
						component.y.get();
						wr0 graphListener = (wr0) graph.e.get();
						uz1 streamGraph = (uz1) graph.f.get();
						d22 surfaceGraph = (d22) graph.h.get();
						tp1 parentProvider = cameraPipe.e;
						u6 sessionConfig = new u6(cameraPipe, cameraContext, graphConfig, graphListener, streamGraph, surfaceGraph, cameraPipe);
						q40 parentComponent = (q40) parentProvider.J;
						// The controller comes from a fresh o40 built with the session config, and
						// is added to cameraPipe.g under the cameraPipe.f monitor.
						xj controller = (xj) ((jj1) new o40(parentComponent, sessionConfig).g).get();
						synchronized (cameraPipe.f) {
							cameraPipe.g.add(controller);
						}
						zb4.a(controller);
						yield controller;
					}
					case 9 -> {
						uz1 streamGraph = (uz1) graph.f.get();
						yield new d22(streamGraph, graph.g, (yq) component.z.get(), streamGraph.M);
					}
					case 10 -> new bo0();
					case 11 -> {
						// Measures the cost of reading the clocks; the results are not used.
						long minNanoTimeCost = Long.MAX_VALUE;
						long minRealtimeCost = Long.MAX_VALUE;
						for (int i = 0; i < 3; i++) {
							long start = SystemClock.elapsedRealtimeNanos();
							System.currentTimeMillis();
							long cost = SystemClock.elapsedRealtimeNanos() - start;
							if (cost < minRealtimeCost) {
								minRealtimeCost = cost;
							}
						}
						for (int i = 0; i < 3; i++) {
							long start = System.nanoTime();
							SystemClock.elapsedRealtimeNanos();
							long cost = System.nanoTime() - start;
							if (cost < minNanoTimeCost) {
								minNanoTimeCost = cost;
							}
						}
						yield new y22();
					}
					case 12 -> new qn((zr0) graph.m.get(), (wr0) graph.e.get(), (v10) graph.n.get());
					case 13 -> new zr0();
					case 14 -> {
						e52 threads = (e52) component.f.get();
						tz0 dispatcher = (tz0) component.d.get();
						// Builds the scope the same way as kind 4's case 1, but named CXCP-Graph.
						yield wc3.a(nc3.c(new e12(dispatcher), nc3.c(threads.f, new q10("CXCP-Graph"))));
					}
					case 15 -> new rn((zr0) graph.m.get(), (wr0) graph.e.get(), (v10) graph.n.get());
					case 16 -> new y00((wr0) graph.e.get(), (jo) graph.c.get(), (es0) graph.q.get(), (a41) graph.d.get());
					case 17 -> new es0();
					default -> throw new AssertionError(index);
				};
			}
		};
	}

	@Override
	public String toString() {
		// Kind 9 renders an HTTP status line; other kinds fall back to Object.toString.
		return switch (kind) {
			case 9 -> {
				StringBuilder result = new StringBuilder();
				// Any protocol value other than HTTP_1_0 prints as HTTP/1.1.
				if ((ij1)primary == ij1.HTTP_1_0) {
					result.append("HTTP/1.0");
				} else {
					result.append("HTTP/1.1");
				}

				// For example, HTTP_1_0, 404 and "Not Found" give "HTTP/1.0 404 Not Found".
				result.append(' ').append(index).append(' ').append((String) secondary);
				yield result.toString();
			}
			default -> super.toString();
		};
	}

	/**
	 * The argument order puts index first and kind second, unlike the single-argument constructor.
	 */
	public TaggedHolder(int index, int kind, Object primary, Object secondary) {
		this.kind = kind;
		this.primary = primary;
		this.secondary = secondary;
		this.index = index;
	}

	/**
	 * Kind 11 holds the inputs for g(kh1): the window width, the point and the curve.
	 */
	public TaggedHolder(int width, vb0 point, kb0 curve) {
		this.kind = 11;
		this.index = width;
		this.primary = point;
		this.secondary = curve;
	}

	/**
	 * Sets only kind, so primary and secondary stay null and index stays 0.
	 */
	public TaggedHolder(int kind, boolean unused) {
		this.kind = kind;
	}

	/**
	 * Kind 0 holders back the nested parsers that parseTlv creates, holding the stream, the read
	 * limit and the shared buffers.
	 */
	public TaggedHolder(n31 stream, int limit, byte[][] buffers) {
		this.kind = 0;
		this.primary = stream;
		this.index = limit;
		this.secondary = buffers;
	}

	/**
	 * The three body constructors differ in kind (14 here, then 13 and 15), in the o40 argument
	 * and in the static call made before the tag is stored; encodeLogToBytes repeats that call.
	 */
	public TaggedHolder(q2 body, int tag) {
		this.kind = 14;
		this.secondary = new o40(5);
		this.primary = body;
		d85.m();
		this.index = tag;
	}

	public TaggedHolder(u6 body, int tag) {
		this.kind = 13;
		this.secondary = new o40(3);
		this.primary = body;
		ax4.r();
		this.index = tag;
	}

	public TaggedHolder(u6 body, int tag, byte unused) {
		this.kind = 15;
		this.secondary = new o40(6);
		this.primary = body;
		va5.o();
		this.index = tag;
	}

	/**
	 * Kind 9 holds the values toString prints: protocol, numeric status and message.
	 */
	public TaggedHolder(ij1 protocol, int status, String statusMessage) {
		this.kind = 9;
		this.primary = protocol;
		this.index = status;
		this.secondary = statusMessage;
	}

	public TaggedHolder(int id, qk0 owner, g81 link) {
		this.kind = 8;
		this.primary = owner;
		this.index = id;
		this.secondary = link;
		// Links both ways, with link.J pointing back to this holder before the constructor
		// returns.
		link.J = this;
	}
}
