package app.factory;

import app.client.ClientProvider;

/**
 * Every get() builds a new ClientManager. It fetches first, then second, from their providers, and
 * caches nothing.
 */
public final class SecondProviderFactory implements n8.e_2<ClientManager> {
    public final L8.a_2<ClientHolder> first;
    public final L8.a_2<ClientProvider> second;

    public SecondProviderFactory(L8.a_2<ClientHolder> first, L8.a_2<ClientProvider> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public ClientManager get() {
        return create(first.get(), second.get());
    }

    public static SecondProviderFactory of(L8.a_2<ClientHolder> first, L8.a_2<ClientProvider> second) {
        return new SecondProviderFactory(first, second);
    }

    public static ClientManager create(ClientHolder a, ClientProvider b) {
        return new ClientManager(a, b);
    }
}
