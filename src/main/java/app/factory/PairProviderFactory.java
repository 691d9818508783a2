/*
 * Builds a ClientRepository from a ClientHolder and a ClientProvider, each taken from its Provider
 * on every get() call. of wraps the two providers in a factory, while create constructs the
 * repository directly from instances already in hand.
 */
package app.factory;

import app.client.ClientProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PairProviderFactory implements Factory<ClientRepository> {
    public final Provider<ClientHolder> first;
    public final Provider<ClientProvider> second;

    public PairProviderFactory(Provider<ClientHolder> first, Provider<ClientProvider> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public ClientRepository get() {
        return create(first.get(), second.get());
    }

    public static PairProviderFactory of(Provider<ClientHolder> first, Provider<ClientProvider> second) {
        return new PairProviderFactory(first, second);
    }

    public static ClientRepository create(ClientHolder a, ClientProvider b) {
        return new ClientRepository(a, b);
    }
}
