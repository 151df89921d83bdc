/*
 * A single class answers many unrelated interfaces, and an int mode fixed at construction steers
 * the few methods that differ: configure registers one of three sets of class-to-encoder pairs,
 * and toString picks a label. Seven shared constants cover modes 1 to 7, a lazily created mode-0
 * object sits in a static field, and the constructor taking x40 fixes mode 14. Most other methods
 * ignore the mode and return fixed answers, pass their input through, or write ProfileInstaller
 * log lines for numeric result codes. The class also holds a static whitespace scanner and a
 * lock-guarded lazy creator for a process-wide s80 cache, whose state lives in s80's own static
 * field rather than in this class.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class EncoderConfigurator implements nz, l10, l81, m92, wf, ri0, yi1, kw, ix2, f62 {
    /**
     * Set once by the constructors and never changed, so an object's behaviour is fixed for its
     * lifetime. Only configure and toString read it, and any value outside their explicit cases
     * takes their default branch.
     */
    public final int mode;
    public EncoderConfigurator(int mode) {
        this.mode = mode;
    }
    /**
     * Null until ensureInstance runs, which then fills it with a mode-0 object. Nothing in this
     * class clears it, so after the first successful call every later call keeps that same object.
     */
    public static EncoderConfigurator instance;
    /**
     * These shared constants carry modes 1 to 7. In configure, variant1 gets the mode-1 set,
     * variant6 gets the mode-6 set, and variants 2 to 5 and 7 all get the default set. In toString
     * only variant3 gets a fixed label, "Modifier".
     */
    public static final EncoderConfigurator variant1 = new EncoderConfigurator(1);
    public static final EncoderConfigurator variant2 = new EncoderConfigurator(2);
    public static final EncoderConfigurator variant3 = new EncoderConfigurator(3);
    public static final EncoderConfigurator variant4 = new EncoderConfigurator(4);
    public static final EncoderConfigurator variant5 = new EncoderConfigurator(5);
    public static final EncoderConfigurator variant6 = new EncoderConfigurator(6);
    public static final EncoderConfigurator variant7 = new EncoderConfigurator(7);

    /**
     * Delegates to the int constructor with 14, so objects built this way take the default branch
     * in both configure and toString. The x40 argument is not stored, and it affects neither the
     * mode nor any other field.
     */
    public EncoderConfigurator(x40 source) {
        this(14);
        new CopyOnWriteArrayList();
    }

    // Returns the index of the first non-whitespace character from i on, or the index just past
    // a newline if one comes first; -1 if the end of the string is reached.
    public static  int skipLeadingWhitespace(int i, String text) {
        // Worked cases: "  x" from 0 skips the two spaces, stops on 'x' and returns 2, while " \t"
        // from 0 runs off the end and returns -1. A negative starting i makes charAt throw
        // StringIndexOutOfBoundsException.
        int length = text.length();
        char ch = 0;
        while (i < length) {
            ch = text.charAt(i);
            // Only '\n' is kept out of the skip set. Other line characters such as '\r' count as
            // whitespace and are stepped over, so "\r\nx" from 0 skips the '\r', stops on the '\n'
            // and returns 2.
            if (ch != '\n' && Character.isWhitespace(ch)) {
                i++;
            } else {
                break;
            }
        }
        if (i >= length) {
            return -1;
        }
        // ch always holds the character at i here. If i started at or past the end, the method
        // has already returned, so the initial 0 never reaches this test.
        if (ch != '\n') {
            return i;
        }
        // The result can equal text.length(). For "ab\n" from 2 it is 3, so callers must
        // bounds-check before indexing with it.
        return i + 1;
    }

    @Override
    public yf getFormat() {
        // The same constant comes back for every mode, so the seven variants and the lazily made
        // object all report one format.
        return yf.ISO_19794;
    }
    @Override
    public Object convert(Object value) {
        // The cast throws ClassCastException for any non-null value that is not a byte array. A
        // null passes through unchanged as null.
        return (byte[]) value;
    }
    @Override
    public boolean shouldSkip(zv1 value) {
        // Every mode answers false, so no value of any kind is ever skipped through this method.
        return false;
    }
    @Override
    public l81 identity(l81 value) {
        // Gives back the same reference it was handed, with no copy and no wrapping, and null in
        // gives null out.
        return value;
    }
    @Override
    public void configure(fd0 config) {
        // The branch is chosen by mode alone. Mode 1 makes 12 registration calls, mode 6 makes
        // 141, and every other mode makes 200. Those other modes include 0 from ensureInstance, 14
        // from the x40 constructor, and variants 2 to 5 and 7.
        switch (mode) {
            // In this branch the same encoder object goes in under two classes each time, so six
            // encoders cover twelve classes, paired in the order listed.
            case 1:
                config.registerEncoder(qf.class, r9.a);
                config.registerEncoder(fa.class, r9.a);
                config.registerEncoder(a51.class, u9.a);
                config.registerEncoder(eb.class, u9.a);
                config.registerEncoder(jw.class, s9.a);
                config.registerEncoder(ka.class, s9.a);
                config.registerEncoder(b5.class, q9.a);
                config.registerEncoder(x9.class, q9.a);
                config.registerEncoder(z41.class, t9.a);
                config.registerEncoder(db.class, t9.a);
                config.registerEncoder(ia1.class, v9.a);
                config.registerEncoder(gb.class, v9.a);
                break;
            // Here each class is paired with its own encoder, one to one, and the set shares no
            // registrations with the mode-1 branch.
            case 6:
                config.registerEncoder(z74.class, zj3.a);
                config.registerEncoder(vi4.class, jw3.a);
                config.registerEncoder(f84.class, fk3.a);
                config.registerEncoder(b94.class, pk3.a);
                config.registerEncoder(q84.class, kk3.a);
                config.registerEncoder(w84.class, uk3.a);
                config.registerEncoder(u24.class, xe3.a);
                config.registerEncoder(x51.class, re3.a);
                config.registerEncoder(t54.class, mi3.a);
                config.registerEncoder(rh4.class, su3.a);
                config.registerEncoder(l24.class, me3.a);
                config.registerEncoder(f24.class, he3.a);
                config.registerEncoder(ya4.class, gn3.a);
                config.registerEncoder(lm4.class, dh3.a);
                config.registerEncoder(d54.class, vh3.a);
                config.registerEncoder(n44.class, yg3.a);
                config.registerEncoder(db4.class, ln3.a);
                config.registerEncoder(dh4.class, du3.a);
                config.registerEncoder(hh4.class, iu3.a);
                config.registerEncoder(yg4.class, yt3.a);
                config.registerEncoder(x94.class, yl3.a);
                config.registerEncoder(gm4.class, kb3.a);
                config.registerEncoder(da4.class, dm3.a);
                config.registerEncoder(vc4.class, cp3.a);
                config.registerEncoder(kd4.class, up3.a);
                config.registerEncoder(fd4.class, op3.a);
                config.registerEncoder(ad4.class, ip3.a);
                config.registerEncoder(gf4.class, tr3.a);
                config.registerEncoder(kf4.class, yr3.a);
                config.registerEncoder(ov1.class, ks3.a);
                config.registerEncoder(pf4.class, fs3.a);
                config.registerEncoder(s94.class, sl3.a);
                config.registerEncoder(iw1.class, ps3.a);
                config.registerEncoder(ag4.class, vs3.a);
                config.registerEncoder(fg4.class, bt3.a);
                config.registerEncoder(kg4.class, gt3.a);
                config.registerEncoder(ug4.class, mt3.a);
                config.registerEncoder(pg4.class, st3.a);
                config.registerEncoder(bf4.class, wq3.a);
                config.registerEncoder(b74.class, nj3.a);
                config.registerEncoder(se4.class, ir3.a);
                config.registerEncoder(oe4.class, cr3.a);
                config.registerEncoder(xe4.class, or3.a);
                config.registerEncoder(mh4.class, nu3.a);
                config.registerEncoder(yj4.class, wx3.a);
                config.registerEncoder(yz3.class, fc3.a);
                config.registerEncoder(nz3.class, xb3.a);
                config.registerEncoder(iz3.class, ub3.a);
                config.registerEncoder(sz3.class, bc3.a);
                config.registerEncoder(j04.class, qc3.a);
                config.registerEncoder(d04.class, kc3.a);
                config.registerEncoder(o04.class, vc3.a);
                config.registerEncoder(u04.class, ad3.a);
                config.registerEncoder(z04.class, fd3.a);
                config.registerEncoder(f14.class, kd3.a);
                config.registerEncoder(k14.class, qd3.a);
                config.registerEncoder(w53.class, ra3.a);
                config.registerEncoder(d63.class, ab3.a);
                config.registerEncoder(b63.class, va3.a);
                config.registerEncoder(r64.class, cj3.a);
                config.registerEncoder(z24.class, df3.a);
                config.registerEncoder(z13.class, j63.a);
                config.registerEncoder(x13.class, o63.a);
                config.registerEncoder(d44.class, kg3.a);
                config.registerEncoder(h23.class, r63.a);
                config.registerEncoder(e23.class, v63.a);
                config.registerEncoder(g33.class, t73.a);
                config.registerEncoder(a33.class, x73.a);
                config.registerEncoder(q23.class, y63.a);
                config.registerEncoder(l23.class, a73.a);
                config.registerEncoder(k43.class, w83.a);
                config.registerEncoder(i43.class, b93.a);
                config.registerEncoder(s43.class, l93.a);
                config.registerEncoder(p43.class, o93.a);
                config.registerEncoder(t53.class, ha3.a);
                config.registerEncoder(p53.class, na3.a);
                config.registerEncoder(a53.class, s93.a);
                config.registerEncoder(w43.class, v93.a);
                config.registerEncoder(k53.class, aa3.a);
                config.registerEncoder(f53.class, da3.a);
                config.registerEncoder(hl4.class, iv3.a);
                config.registerEncoder(dk4.class, if3.a);
                config.registerEncoder(vk4.class, nl3.a);
                config.registerEncoder(rk4.class, il3.a);
                config.registerEncoder(ik4.class, jh3.a);
                config.registerEncoder(gl4.class, cv3.a);
                config.registerEncoder(al4.class, xu3.a);
                config.registerEncoder(ml4.class, nv3.a);
                config.registerEncoder(nk4.class, si3.a);
                config.registerEncoder(bm4.class, gy3.a);
                config.registerEncoder(wl4.class, my3.a);
                config.registerEncoder(rl4.class, by3.a);
                config.registerEncoder(vh4.class, tv3.a);
                config.registerEncoder(m64.class, xi3.a);
                config.registerEncoder(h74.class, tj3.a);
                config.registerEncoder(dz3.class, mb3.a);
                config.registerEncoder(i54.class, bi3.a);
                config.registerEncoder(w64.class, hj3.a);
                config.registerEncoder(i44.class, qg3.a);
                config.registerEncoder(n34.class, tf3.a);
                config.registerEncoder(t34.class, yf3.a);
                config.registerEncoder(i34.class, nf3.a);
                config.registerEncoder(y34.class, eg3.a);
                config.registerEncoder(m94.class, dl3.a);
                config.registerEncoder(h94.class, zk3.a);
                config.registerEncoder(u13.class, g63.a);
                config.registerEncoder(jj4.class, bx3.a);
                config.registerEncoder(tj4.class, mx3.a);
                config.registerEncoder(oj4.class, gx3.a);
                config.registerEncoder(xy3.class, fb3.a);
                config.registerEncoder(a24.class, ce3.a);
                config.registerEncoder(v14.class, yd3.a);
                config.registerEncoder(p14.class, ud3.a);
                config.registerEncoder(ia4.class, qm3.a);
                config.registerEncoder(ta4.class, bn3.a);
                config.registerEncoder(oa4.class, wm3.a);
                config.registerEncoder(x23.class, l73.a);
                config.registerEncoder(t23.class, o73.a);
                config.registerEncoder(jb4.class, qn3.a);
                config.registerEncoder(zb4.class, ho3.a);
                config.registerEncoder(ob4.class, wn3.a);
                config.registerEncoder(ub4.class, bo3.a);
                config.registerEncoder(x33.class, c83.a);
                config.registerEncoder(t33.class, h83.a);
                config.registerEncoder(ei4.class, ew3.a);
                config.registerEncoder(zh4.class, yv3.a);
                config.registerEncoder(aj4.class, pw3.a);
                config.registerEncoder(ej4.class, vw3.a);
                config.registerEncoder(od4.class, aq3.a);
                config.registerEncoder(je4.class, qq3.a);
                config.registerEncoder(td4.class, fq3.a);
                config.registerEncoder(ee4.class, kq3.a);
                config.registerEncoder(n43.class, f93.a);
                config.registerEncoder(l43.class, i93.a);
                config.registerEncoder(o54.class, gi3.a);
                config.registerEncoder(s44.class, ph3.a);
                config.registerEncoder(ec4.class, mo3.a);
                config.registerEncoder(pc4.class, xo3.a);
                config.registerEncoder(kc4.class, so3.a);
                config.registerEncoder(f43.class, m83.a);
                config.registerEncoder(c43.class, r83.a);
                break;
            // Any mode not matched above lands here, so a mode with a typo or none of its own
            // still gets this full set rather than an empty configuration.
            default:
                config.registerEncoder(iy4.class, g64.a);
                config.registerEncoder(n85.class, ro4.a);
                config.registerEncoder(my4.class, k64.a);
                config.registerEncoder(ez4.class, u64.a);
                config.registerEncoder(wy4.class, p64.a);
                config.registerEncoder(az4.class, z64.a);
                config.registerEncoder(ft4.class, qz3.a);
                config.registerEncoder(ct4.class, lz3.a);
                config.registerEncoder(kw4.class, b44.a);
                config.registerEncoder(u75.class, ul4.a);
                config.registerEncoder(at4.class, gz3.a);
                config.registerEncoder(xs4.class, az3.a);
                config.registerEncoder(z25.class, he4.a);
                config.registerEncoder(y95.class, o24.a);
                config.registerEncoder(tv4.class, c34.a);
                config.registerEncoder(av4.class, i24.a);
                config.registerEncoder(c35.class, me4.a);
                config.registerEncoder(k75.class, fl4.a);
                config.registerEncoder(r75.class, kl4.a);
                config.registerEncoder(i75.class, cl4.a);
                config.registerEncoder(qz4.class, c84.a);
                config.registerEncoder(x95.class, lv3.a);
                config.registerEncoder(tz4.class, i84.a);
                config.registerEncoder(a45.class, vf4.a);
                config.registerEncoder(h45.class, ig4.a);
                config.registerEncoder(g45.class, dg4.a);
                config.registerEncoder(d45.class, yf4.a);
                config.registerEncoder(l55.class, xh4.a);
                config.registerEncoder(o55.class, ci4.a);
                config.registerEncoder(u55.class, li4.a);
                config.registerEncoder(r55.class, hi4.a);
                config.registerEncoder(nz4.class, x74.a);
                config.registerEncoder(x55.class, pi4.a);
                config.registerEncoder(a65.class, yi4.a);
                config.registerEncoder(d65.class, cj4.a);
                config.registerEncoder(g65.class, hj4.a);
                config.registerEncoder(s65.class, wj4.a);
                config.registerEncoder(p65.class, bk4.a);
                config.registerEncoder(i55.class, gh4.a);
                config.registerEncoder(yw4.class, b54.a);
                config.registerEncoder(c55.class, ph4.a);
                config.registerEncoder(u45.class, kh4.a);
                config.registerEncoder(f55.class, th4.a);
                config.registerEncoder(t75.class, pl4.a);
                config.registerEncoder(z85.class, pp4.a);
                config.registerEncoder(dr4.class, mw3.a);
                config.registerEncoder(tq4.class, bw3.a);
                config.registerEncoder(qq4.class, wv3.a);
                config.registerEncoder(yq4.class, hw3.a);
                config.registerEncoder(jr4.class, yw3.a);
                config.registerEncoder(fr4.class, sw3.a);
                config.registerEncoder(nr4.class, ex3.a);
                config.registerEncoder(yr4.class, jx3.a);
                config.registerEncoder(bs4.class, px3.a);
                config.registerEncoder(fs4.class, zx3.a);
                config.registerEncoder(js4.class, ey3.a);
                config.registerEncoder(ll3.class, qu3.a);
                config.registerEncoder(vl3.class, av3.a);
                config.registerEncoder(ql3.class, vu3.a);
                config.registerEncoder(rw4.class, q44.a);
                config.registerEncoder(jt4.class, vz3.a);
                config.registerEncoder(yc3.class, gm3.a);
                config.registerEncoder(tc3.class, tm3.a);
                config.registerEncoder(tu4.class, y14.a);
                config.registerEncoder(id3.class, zm3.a);
                config.registerEncoder(dd3.class, en3.a);
                config.registerEncoder(qf3.class, lp3.a);
                config.registerEncoder(lf3.class, rp3.a);
                config.registerEncoder(sd3.class, jn3.a);
                config.registerEncoder(nd3.class, on3.a);
                config.registerEncoder(xp0.class, tq3.a);
                config.registerEncoder(tg3.class, zq3.a);
                config.registerEncoder(yh3.class, rr3.a);
                config.registerEncoder(sh3.class, wr3.a);
                config.registerEncoder(gl3.class, gu3.a);
                config.registerEncoder(xk3.class, lu3.a);
                config.registerEncoder(ji3.class, bs3.a);
                config.registerEncoder(ei3.class, is3.a);
                config.registerEncoder(vi3.class, ns3.a);
                config.registerEncoder(pi3.class, ss3.a);
                config.registerEncoder(p95.class, jm4.a);
                config.registerEncoder(e95.class, b04.a);
                config.registerEncoder(l95.class, t74.a);
                config.registerEncoder(k95.class, p74.a);
                config.registerEncoder(g95.class, s24.a);
                config.registerEncoder(o95.class, em4.a);
                config.registerEncoder(m95.class, zl4.a);
                config.registerEncoder(r95.class, om4.a);
                config.registerEncoder(i95.class, g44.a);
                config.registerEncoder(v95.class, vp4.a);
                config.registerEncoder(u95.class, zp4.a);
                config.registerEncoder(t95.class, tp4.a);
                config.registerEncoder(w75.class, xm4.a);
                config.registerEncoder(ow4.class, l44.a);
                config.registerEncoder(cx4.class, g54.a);
                config.registerEncoder(mq4.class, qv3.a);
                config.registerEncoder(xv4.class, l34.a);
                config.registerEncoder(uw4.class, v44.a);
                config.registerEncoder(wu4.class, d24.a);
                config.registerEncoder(rt4.class, m04.a);
                config.registerEncoder(ut4.class, r04.a);
                config.registerEncoder(nt4.class, g04.a);
                config.registerEncoder(xt4.class, x04.a);
                config.registerEncoder(kz4.class, k74.a);
                config.registerEncoder(hz4.class, e74.a);
                config.registerEncoder(nc3.class, bm3.a);
                config.registerEncoder(u85.class, cp4.a);
                config.registerEncoder(x85.class, kp4.a);
                config.registerEncoder(v85.class, gp4.a);
                config.registerEncoder(hq4.class, fv3.a);
                config.registerEncoder(ts4.class, uy3.a);
                config.registerEncoder(qs4.class, py3.a);
                config.registerEncoder(ms4.class, jy3.a);
                config.registerEncoder(q25.class, md4.a);
                config.registerEncoder(w25.class, wd4.a);
                config.registerEncoder(t25.class, rd4.a);
                config.registerEncoder(gf3.class, ap3.a);
                config.registerEncoder(af3.class, fp3.a);
                config.registerEncoder(f35.class, qe4.a);
                config.registerEncoder(o35.class, ef4.a);
                config.registerEncoder(i35.class, ve4.a);
                config.registerEncoder(l35.class, ze4.a);
                config.registerEncoder(bg3.class, xp3.a);
                config.registerEncoder(wf3.class, dq3.a);
                config.registerEncoder(c85.class, wn4.a);
                config.registerEncoder(b85.class, sn4.a);
                config.registerEncoder(p85.class, vo4.a);
                config.registerEncoder(s85.class, yo4.a);
                config.registerEncoder(k45.class, ng4.a);
                config.registerEncoder(r45.class, bh4.a);
                config.registerEncoder(m45.class, sg4.a);
                config.registerEncoder(o45.class, wg4.a);
                config.registerEncoder(dw4.class, w34.a);
                config.registerEncoder(mh3.class, fr3.a);
                config.registerEncoder(gh3.class, lr3.a);
                config.registerEncoder(aw4.class, q34.a);
                config.registerEncoder(dv4.class, x24.a);
                config.registerEncoder(r35.class, if4.a);
                config.registerEncoder(x35.class, sf4.a);
                config.registerEncoder(u35.class, nf4.a);
                config.registerEncoder(ng3.class, iq3.a);
                config.registerEncoder(hg3.class, nq3.a);
                config.registerEncoder(j15.class, mb4.a);
                config.registerEncoder(m15.class, rb4.a);
                config.registerEncoder(p15.class, xb4.a);
                config.registerEncoder(je3.class, eo3.a);
                config.registerEncoder(fe3.class, ko3.a);
                config.registerEncoder(a15.class, wa4.a);
                config.registerEncoder(d15.class, bb4.a);
                config.registerEncoder(g15.class, gb4.a);
                config.registerEncoder(ae3.class, tn3.a);
                config.registerEncoder(wd3.class, zn3.a);
                config.registerEncoder(s15.class, cc4.a);
                config.registerEncoder(v15.class, hc4.a);
                config.registerEncoder(b25.class, nc4.a);
                config.registerEncoder(e25.class, sc4.a);
                config.registerEncoder(ue3.class, po3.a);
                config.registerEncoder(pe3.class, vo3.a);
                config.registerEncoder(z75.class, cn4.a);
                config.registerEncoder(y75.class, gn4.a);
                config.registerEncoder(fx4.class, l54.a);
                config.registerEncoder(lx4.class, w54.a);
                config.registerEncoder(ix4.class, r54.a);
                config.registerEncoder(px4.class, a64.a);
                config.registerEncoder(v65.class, gk4.a);
                config.registerEncoder(y65.class, lk4.a);
                config.registerEncoder(qj3.class, jt3.a);
                config.registerEncoder(kj3.class, pt3.a);
                config.registerEncoder(e85.class, bo4.a);
                config.registerEncoder(j65.class, mj4.a);
                config.registerEncoder(m65.class, rj4.a);
                config.registerEncoder(fj3.class, ys3.a);
                config.registerEncoder(aj3.class, et3.a);
                config.registerEncoder(a85.class, kn4.a);
                config.registerEncoder(x05.class, z84.a);
                config.registerEncoder(u05.class, ra4.a);
                config.registerEncoder(l05.class, aa4.a);
                config.registerEncoder(i05.class, v94.a);
                config.registerEncoder(o05.class, ga4.a);
                config.registerEncoder(r05.class, la4.a);
                config.registerEncoder(f05.class, p94.a);
                config.registerEncoder(wz4.class, t84.a);
                config.registerEncoder(c05.class, k94.a);
                config.registerEncoder(zz4.class, e94.a);
                config.registerEncoder(k25.class, dd4.a);
                config.registerEncoder(iu4.class, n14.a);
                config.registerEncoder(h25.class, xc4.a);
                config.registerEncoder(n25.class, id4.a);
                config.registerEncoder(fu4.class, i14.a);
                config.registerEncoder(lu4.class, s14.a);
                config.registerEncoder(v75.class, tm4.a);
                config.registerEncoder(a75.class, pk4.a);
                config.registerEncoder(j85.class, oo4.a);
                config.registerEncoder(e75.class, yk4.a);
                config.registerEncoder(c75.class, tk4.a);
                config.registerEncoder(f85.class, fo4.a);
                config.registerEncoder(ck3.class, vt3.a);
                config.registerEncoder(wj3.class, bu3.a);
                config.registerEncoder(h85.class, jo4.a);
                config.registerEncoder(bu4.class, c14.a);
                break;
        }
    }

    @Override
    public Object apply(Object value, gp0 options) {
        // The options argument is never read, and the value comes back as the same reference,
        // including when it is null.
        return value;
    }
    @Override
    public long now() {
        // This is wall-clock time in milliseconds since the epoch, not a monotonic clock.
        // Differences between two calls can be negative or jump if the system clock is changed.
        return System.currentTimeMillis();
    }

    @Override
    public void logResult(int code, Object error) {
        // This starts out as the empty string, and it keeps that value for any code that the
        // switch below does not match.
        String resultName = "";
        // Codes 1 to 8, 10 and 11 have names, but 9, zero, negatives and anything above 11 have
        // none. Those unnamed codes still take the debug branch, so they are logged rather than
        // dropped.
        switch (code) {
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                break;
        }
        // Only codes 6, 7 and 8 use error, which is cast to Throwable. For these codes a non-null
        // error that is not a Throwable throws ClassCastException, while null logs without a stack
        // trace. All other codes log at debug level and ignore error.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", resultName, (Throwable) error);
        } else {
            // Every code outside 6, 7 and 8 reaches this branch, including codes that have no
            // name.
            Log.d("ProfileInstaller", resultName);
        }
    }

    /**
     * Static synchronized, so the lock is the class object itself and two threads racing here
     * create only one object. The mode-0 object takes the default branch in configure and
     * toString.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new EncoderConfigurator(0);
        }
    }
    @Override
    public px2 createUnsupported(Class cls) {
        // This throws for every class argument and every mode, so it never returns a value.
        throw new IllegalStateException("This should never be called.");
    }
    @Override
    public boolean supports(Class cls) {
        // Answers false for every class, whatever the mode, and never inspects the class it is
        // given.
        return false;
    }
    /**
     * The result lives in s80's static field, not in this object. Objects of any mode therefore
     * return the same cache once it exists, and the context only shapes the cache on the very
     * first creation.
     */
    public s80 getCache(Context context) {
        // The null check comes before the cache is read, so a null context throws
        // NullPointerException even when the cache already exists.
        Objects.requireNonNull(context);
        s80 cached = s80.instance;
        if (cached == null) {
            // This is double-checked creation: the unlocked read above avoids taking the lock once
            // the value is set. The lock is the cache class's monitor, so every call that finds
            // the cache unset is serialized with the others.
            synchronized (s80.class) {
                // The value is read again under the lock because another thread may have created
                // the cache between the first read and getting the monitor. Without this second
                // read a second cache could replace the first.
                cached = s80.instance;
                if (cached == null) {
                    // If t00.a returns null, requireNonNull throws before the field is assigned.
                    // The cache then stays null, and the next call tries to create it again.
                    cached = new s80(Objects.requireNonNull(t00.a(context)));
                    s80.instance = cached;
                }
            }
        }
        return cached;
    }
    @Override
    public void write(vf value, i32 output) throws IOException {
        // Values that are not ai0, and null, fail the instanceof test and are silently skipped.
        // Nothing is written to the output and no exception is raised.
        if (value instanceof ai0) {
            ((ai0) value).a(output);
        }
    }
    @Override
    public boolean isEnabled() {
        // Returns false for every mode and reads no state, so the answer never changes at runtime.
        return false;
    }
    @Override
    public void logCompressedDiagnostic() {
        // This is always a debug-level line under the same tag as logResult, and it carries no
        // throwable or other argument.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }
    public boolean matchesNone(CharSequence input) {
        // The input is never read, so any sequence and null alike give false.
        return false;
    }
    @Override
    public String toString() {
        // Only modes 3 and 20 have labels. Mode 20 can come only from the public int constructor,
        // because none of the constants here use it, and every other mode falls back to Object's
        // class-name-and-hash form.
        switch (mode) {
            case 3:
                return "Modifier";
            case 20:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }
}
