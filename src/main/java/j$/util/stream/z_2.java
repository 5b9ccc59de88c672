/*
 * Abstract double-element stream stage built on c_2. Most intermediate operations wrap this stage
 * in a new stage object (r_2, s_2, t_2, u_2, v_2 or r2) carrying N2 flag bits. Most terminal
 * operations build an operation object and run it through t1. sum and average collect into a
 * double array via l and then combine its slots. Spliterators must be j$.util.w_2, which L1
 * enforces both for spliterator() and for the push loop in w1.
 */
package j$.util.stream;

import j$.util.PrimitiveIterator$OfDouble;
import j$.util.Spliterator;
import j$.util.Spliterators;
import j$.util.function.BiConsumer;
import j$.util.function.IntFunction;
import j$.util.function.Supplier;

import java.util.Set;

abstract class z_2 extends c_2 implements DoubleStream {
    z_2(Spliterator spliterator, int i) {
        super(spliterator, i, false);
    }

    z_2(c_2 upstream, int i) {
        super(upstream, i);
    }

    /**
     * Narrows a spliterator to j$.util.w_2, and any other type fails. When E3.a is set, E3.a
     * reports first and throw null raises NullPointerException; otherwise
     * UnsupportedOperationException is thrown.
     */
    static j$.util.w_2 L1(Spliterator spliterator) {
        if (spliterator instanceof j$.util.w_2) {
            return (j$.util.w_2) spliterator;
        }
        if (E3.a) {
            E3.a(c_2.class, "using DoubleStream.adapt(Spliterator<Double> s)");
            throw null;
        }
        throw new UnsupportedOperationException("DoubleStream.adapt(Spliterator<Double> s)");
    }

    @Override
    public final boolean A(j$.util.function.k_2 predicate) {
        return (Boolean) t1(p0_2.h1(predicate, m0_2.ANY));
    }

    @Override
    final Spliterator B1(Supplier supplier) {
        return new W2(supplier);
    }

    @Override
    public void H(j$.util.function.h_2 action) {
        // getClass() acts as the null check, so a null action throws NullPointerException here,
        // before any work is queued. H and P differ only in the flag passed to J.
        action.getClass();
        t1(new J(action, false));
    }

    @Override
    public final boolean I(j$.util.function.k_2 predicate) {
        return (Boolean) t1(p0_2.h1(predicate, m0_2.NONE));
    }

    @Override
    final Spliterator I1(p0_2 helper, a supplier, boolean parallel) {
        return new d3(helper, supplier, parallel);
    }

    @Override
    public final DoubleStream L(j$.util.function.g_2 action) {
        action.getClass();
        return new r_2(this, 0, action, 3);
    }

    @Override
    public void P(j$.util.function.g_2 action) {
        action.getClass();
        t1(new J(action, true));
    }

    @Override
    public final j$.util.k_2 S(j$.util.function.f_2 op) {
        op.getClass();
        return (j$.util.k_2) t1(new t1_2(O2.DOUBLE_VALUE, op, 0));
    }

    @Override
    public final double W(double identity, j$.util.function.e_2 op) {
        op.getClass();
        return ((Double) t1(new r1_2(O2.DOUBLE_VALUE, op, identity))).doubleValue();
    }

    @Override
    public final DoubleStream Z(j$.util.function.q_2 mapper) {
        mapper.getClass();
        return new r_2(this, N2.p | N2.n, mapper, 0);
    }

    @Override
    public final j$.util.k_2 average() {
        // The three b calls supply and fill a double array whose third slot is the divisor. If
        // that slot is not positive, the empty k_2.a() is returned. With sums[0]=6.0, sums[1]=0.0
        // and sums[2]=3.0, the result is 6.0/3.0=2.0.
        double[] sums = (double[]) l(new b(7), new b(8), new b(9));
        if (sums[2] > 0.0d) {
            Set set = Collectors.a;
            double sum = sums[0] + sums[1];
            double lastSum = sums[sums.length - 1];
            // When the first two slots add up to NaN but the last slot is infinite, the infinite
            // value replaces the NaN, so a last slot of +Infinity yields +Infinity.
            if (Double.isNaN(sum) && Double.isInfinite(lastSum)) {
                sum = lastSum;
            }
            return j$.util.k_2.d(sum / sums[2]);
        }
        return j$.util.k_2.a();
    }

    @Override
    public final Stream boxed() {
        return q(new D0(24));
    }

    @Override
    public final IntStream c0(j$.util.function.m_2 mapper) {
        mapper.getClass();
        return new t_2(this, N2.p | N2.n, mapper, 0);
    }

    @Override
    public final long count() {
        return ((f0_2) g(new b(6))).sum();
    }

    @Override
    public final DoubleStream distinct() {
        return ((R1) ((R1) boxed()).distinct()).j0(new b(10));
    }

    @Override
    public final j$.util.k_2 findAny() {
        // findAny and findFirst build the same C operation and differ only in its first flag,
        // which is false here and true for findFirst.
        return (j$.util.k_2) t1(new C(false, O2.DOUBLE_VALUE, j$.util.k_2.a(), new D0(27), new b(12)));
    }

    @Override
    public final j$.util.k_2 findFirst() {
        return (j$.util.k_2) t1(new C(true, O2.DOUBLE_VALUE, j$.util.k_2.a(), new D0(27), new b(12)));
    }

    @Override
    public final LongStream g(j$.util.function.p_2 mapper) {
        mapper.getClass();
        return new u_2(this, N2.p | N2.n, mapper, 0);
    }

    @Override
    public final PrimitiveIterator$OfDouble iterator() {
        return Spliterators.f(spliterator());
    }

    @Override
    public final Object l(Supplier supplier, j$.util.function.X accumulator, BiConsumer combiner) {
        // Only supplier and accumulator get the getClass null check here; combiner goes into o_2
        // as given.
        o_2 merger = new o_2(combiner, 0);
        supplier.getClass();
        accumulator.getClass();
        return t1(new p1_2(O2.DOUBLE_VALUE, merger, accumulator, supplier, 1));
    }

    @Override
    public final boolean l0(j$.util.function.k_2 predicate) {
        return (Boolean) t1(p0_2.h1(predicate, m0_2.ALL));
    }

    @Override
    public final DoubleStream limit(long maxSize) {
        if (maxSize >= 0) {
            // A non-negative maxSize becomes a slice from offset 0, and a negative one throws with
            // the number as its message, so limit(-1) gives "-1".
            return p0_2.g1(this, 0L, maxSize);
        }
        throw new IllegalArgumentException(Long.toString(maxSize));
    }

    @Override
    final t0_2 m1(long size, IntFunction generator) {
        return p0_2.V0(size);
    }

    @Override
    public final j$.util.k_2 max() {
        // max and min are reductions through S with no identity value, so they return a k_2 rather
        // than a bare double.
        return S(new D0(23));
    }

    @Override
    public final j$.util.k_2 min() {
        return S(new D0(22));
    }

    @Override
    public final Stream q(j$.util.function.j_2 mapper) {
        mapper.getClass();
        return new s_2(this, N2.p | N2.n, mapper, 0);
    }

    @Override
    public final DoubleStream skip(long n) {
        if (n < 0) {
            throw new IllegalArgumentException(Long.toString(n));
        } else if (n == 0) {
            // Skipping zero elements adds no stage and returns this stream, while a positive n
            // slices from n with -1 as the second bound.
            return this;
        } else {
            return p0_2.g1(this, n, -1L);
        }
    }

    @Override
    public final DoubleStream sorted() {
        return new r2(this);
    }

    @Override
    public final j$.util.w_2 spliterator() {
        return L1(super.spliterator());
    }

    @Override
    public final double sum() {
        double[] sums = (double[]) l(new b(11), new b(4), new b(5));
        Set set = Collectors.a;
        double sum = sums[0] + sums[1];
        double lastSum = sums[sums.length - 1];
        // The same NaN-to-infinity rule as in average applies, so an infinite last slot replaces a
        // NaN sum.
        return (Double.isNaN(sum) && Double.isInfinite(lastSum)) ? lastSum : sum;
    }

    @Override
    public final j$.util.g_2 summaryStatistics() {
        return (j$.util.g_2) l(new D0(14), new D0(25), new D0(26));
    }

    @Override
    public final DoubleStream t(j$.util.function.i_2 mapper) {
        return new r_2(this, N2.p | N2.n | N2.t, mapper, 1);
    }

    @Override
    public final double[] toArray() {
        return (double[]) p0_2.a1((u0_2) u1(new b(3))).c();
    }

    @Override
    public final BaseStream unordered() {
        // When z1() is false the stream is returned as it is; otherwise a v_2 stage with flag N2.r
        // is added.
        return !z1() ? this : new v_2(this, N2.r, 0);
    }

    @Override
    final y0_2 v1(p0_2 helper, Spliterator spliterator, boolean flattenTree, IntFunction generator) {
        return p0_2.P0(helper, spliterator, flattenTree);
    }

    @Override
    final void w1(Spliterator spliterator, Z1 sink) {
        j$.util.w_2 adapted = L1(spliterator);
        j$.util.function.h_2 consumer;
        // A sink that is already an h_2 is used directly. Otherwise it is wrapped in p_2, unless
        // E3.a is set, in which case E3.a reports and a NullPointerException is thrown.
        if (sink instanceof j$.util.function.h_2) {
            consumer = (j$.util.function.h_2) sink;
        } else if (!E3.a) {
            sink.getClass();
            consumer = new p_2(0, sink);
        } else {
            E3.a(c_2.class, "using DoubleStream.adapt(Sink<Double> s)");
            throw null;
        }
        // Pulls one element per k call until the sink's h() returns true or k returns false.
        while (!sink.h() && adapted.k(consumer)) {}
    }

    @Override
    public final DoubleStream x(j$.util.function.k_2 predicate) {
        predicate.getClass();
        return new r_2(this, N2.t, predicate, 2);
    }

    @Override
    final O2 x1() {
        return O2.DOUBLE_VALUE;
    }
}
