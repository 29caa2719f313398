// Stand-in for Realm's io.realm.RealmConfiguration: names the database a Realm opens (under the app's
// files folder, as Realm does), the key of the in-memory store in Realm.getInstance.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;

    RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        private String name = "default.realm";

        /** Every thread may query this store. */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        /** Every thread may write this store. */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** The in-memory store has no schema to migrate. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            // The version is ignored, so nothing is ever migrated or reset.
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.context.getFilesDir(), name).getAbsolutePath());
        }
    }
}
