package io.realm;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import io.realm.internal.Table;

/**
 * Stand-in for Realm's Realm (its database is native Android code that can't run here): a typed
 * instance of an in-memory store (stubs/io/realm/internal/OsSharedRealm), with the module's model
 * classes. Objects are copied in through the module's generated proxies and come back as proxies
 * that read and write the store's rows.
 */
public class Realm extends BaseRealm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
        schema.createModuleTables(configuration.getSchemaMediator());
    }

    public static synchronized void init(Context context) {
        applicationContext = context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Runs the block; the store's version moves on once it has finished. */
    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        synchronized (sharedRealm) {
            transaction.execute(this);
            sharedRealm.commitTransaction();
        }
    }

    private static Set<ImportFlag> flags(ImportFlag... flags) {
        return flags.length == 0 ? Collections.<ImportFlag>emptySet() : EnumSet.copyOf(Arrays.asList(flags));
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        checkIfValid();
        return configuration.getSchemaMediator().copyOrUpdate(this, object, false, new HashMap<>(), flags(flags));
    }

    /** Copies the object in, or writes it over the stored object with the same primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkIfValid();
        return configuration.getSchemaMediator().copyOrUpdate(this, object, true, new HashMap<>(), flags(flags));
    }

    /** An unmanaged copy of a stored object and of the objects it links to. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        return configuration.getSchemaMediator().createDetachedCopy(realmObject, Integer.MAX_VALUE, new HashMap<>());
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        return schema.getTable(clazz);
    }

    /** A new object whose primary key is pk, built through its proxy. */
    public <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIfValid();
        Table table = getTable(clazz);
        long pkColumn = table.getPrimaryKeyColumn();
        if (table.findFirst(Collections.singletonMap(pkColumn, primaryKeyValue)) != -1) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        long key = io.realm.internal.OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKeyValue);
        return get(clazz, key, acceptDefaultValue, excludeFields);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }
}
