/*
 * Supplies the config that ConfigSourceProvider reads on every get.
 */
package di.component;

public interface ConfigProvider {

    L4.a_2 getConfig();

}
