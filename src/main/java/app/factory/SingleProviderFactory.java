package app.factory;

import app.client.ClientProvider;

/**
 * Every get() builds a new ClientHolder from a fresh provider.get(); nothing is cached.
 */
public final class SingleProviderFactory implements n8.e_2<ClientHolder> {
    public final L8.a_2<ClientProvider> provider;

    public SingleProviderFactory(L8.a_2<ClientProvider> provider) {
        this.provider = provider;
    }

    @Override
    public ClientHolder get() {
        return create(provider.get());
    }

    public static SingleProviderFactory of(L8.a_2<ClientProvider> provider) {
        return new SingleProviderFactory(provider);
    }

    public static ClientHolder create(ClientProvider clientProvider) {
        return new ClientHolder(clientProvider);
    }
}
