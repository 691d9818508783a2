/*
 * Builds a ClientManager from a ClientHolder and a ClientProvider, each taken from its Provider on
 * every get() call. of wraps the two providers in a factory, while create constructs the manager
 * directly from instances already in hand.
 */
package app.factory;

import app.client.ClientProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecondProviderFactory implements Factory<ClientManager> {
    public final Provider<ClientHolder> first;
    public final Provider<ClientProvider> second;

    public SecondProviderFactory(Provider<ClientHolder> first, Provider<ClientProvider> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public ClientManager get() {
        return create(first.get(), second.get());
    }

    public static SecondProviderFactory of(Provider<ClientHolder> first, Provider<ClientProvider> second) {
        return new SecondProviderFactory(first, second);
    }

    public static ClientManager create(ClientHolder a, ClientProvider b) {
        return new ClientManager(a, b);
    }
}
