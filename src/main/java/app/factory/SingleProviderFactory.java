/*
 * Builds a ClientHolder from a ClientProvider taken from its Provider on every get() call. of
 * wraps the provider in a factory, while create constructs the holder from an instance already in
 * hand.
 */
package app.factory;

import app.client.ClientProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SingleProviderFactory implements Factory<ClientHolder> {
    public final Provider<ClientProvider> provider;

    public SingleProviderFactory(Provider<ClientProvider> provider) {
        this.provider = provider;
    }

    @Override
    public ClientHolder get() {
        return create(provider.get());
    }

    public static SingleProviderFactory of(Provider<ClientProvider> provider) {
        return new SingleProviderFactory(provider);
    }

    public static ClientHolder create(ClientProvider clientProvider) {
        return new ClientHolder(clientProvider);
    }
}
