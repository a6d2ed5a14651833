package io.realm;

import java.io.File;

import io.realm.internal.RealmProxyMediator;

/**
 * Stand-in for Realm's RealmConfiguration: where the store lives, its schema version, migration
 * and module.
 */
public class RealmConfiguration {
    private final String path;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final RealmProxyMediator mediator;

    private RealmConfiguration(Builder builder) {
        File dir = Realm.applicationContext != null ? Realm.applicationContext.getFilesDir() : null;
        // Without Realm.init the path is the bare file name here, unlike Realm, whose Builder
        // throws when init was not called first.
        this.path = dir == null ? builder.name : new File(dir, builder.name).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.mediator = builder.mediator;
    }

    public String getPath() {
        return path;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    RealmProxyMediator getSchemaMediator() {
        return mediator;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private RealmProxyMediator mediator;

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are kept here, unlike Realm, which throws IllegalArgumentException
            // for them.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** Finds the module's generated mediator: its class name with "Mediator" appended. */
        public Builder modules(Object module) {
            try {
                mediator = (RealmProxyMediator) Class.forName(module.getClass().getName() + "Mediator")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(module.getClass().getName() + " is not a RealmModule.", e);
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
