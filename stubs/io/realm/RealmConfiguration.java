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

        /** allowQueriesOnUiThread: every thread may query this store. */
        public Builder a(boolean allow) {
            return this;
        }

        /** allowWritesOnUiThread: every thread may write this store. */
        public Builder b(boolean allow) {
            return this;
        }

        /** deleteRealmIfMigrationNeeded: the in-memory store has no schema to migrate. */
        public Builder d() {
            return this;
        }

        /** name(fileName) */
        public Builder f(String name) {
            this.name = name;
            return this;
        }

        /** schemaVersion(version) */
        public Builder g(long version) {
            return this;
        }

        /** build() */
        public RealmConfiguration c() {
            return new RealmConfiguration(new File(Realm.context.getFilesDir(), name).getAbsolutePath());
        }
    }
}
