/*
 * Factory whose get returns n8.i_2.e applied to e_2.a_5.a(), recomputed on each call. Its one
 * shared instance is created when the nested Singleton class loads.
 */
package di.component;

import n8.i_2;

public final class ComponentHolder implements n8.e_2 {

    /**
     * Returns the shared instance of this factory.
     *
     * @return instance of this class
     */
    public static ComponentHolder getInstance() {
        return Singleton.getInstance();
    }

    public static A9.b_2 getProvider() {
        return (A9.b_2) i_2.e(e_2.a_5.a());
    }

    @Override
    public A9.b_2 get() {
        return getProvider();
    }

    public static abstract class Singleton {
        public static final ComponentHolder instance = new ComponentHolder();

        public static ComponentHolder getInstance() {
            return instance;
        }
    }

}
