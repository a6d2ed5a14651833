/*
 * Sets up the Realm database for download records and hands out instances. initRealm must run
 * first: it initializes Realm with the application context and installs a default configuration at
 * schema version 3, limited to DownloadModule classes. That configuration's migration adds columns
 * to the DownloadItem table. getRealm then opens instances from that configuration.
 */
package download.setup;

import android.content.Context;

import com.nj.baijiayun.downloader.realmbean.DownloadModule;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

import log.Logger;

/**
 * Description:Realm数据库管理类
 */
public class RealmHelper {
    /**
     * Each call opens a thread-bound instance that the caller must close after use.
     */
    public static Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    public static void initRealm(Context mContext) {
        Realm.init(mContext.getApplicationContext());
        Logger.log(" realm init success.");
        //数据迁移
        RealmConfiguration config = new RealmConfiguration.Builder()
                // 当数据库版本号小于配置了的版本号时，会进入RealmMigration的migrate方法进行数据迁移操作
                .schemaVersion(3) // 指定数据库版本号
                .modules(new DownloadModule())
                .migration(new RealmMigration() {
                    /**
                     * 不同的版本进行不同策略的数据迁移，这里是低版本的向高版本的迁移，
                     * 通过realm.getSchema().get("表名")来获取某张表的结构，然后更新新增的字段
                     *
                     * @param realm
                     * @param oldVersion 旧版本号，也就是当前app用户的版本号
                     * @param newVersion schemaVersion指定的版本号
                     */
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                        Logger.log(" realm migrate oldVersion : " + oldVersion);
                        Logger.log(" realm migrate newVersion : " + newVersion);
                        // Steps run in sequence: a version-1 database gets the 1-to-2 columns,
                        // then the increment below lets it fall into the 2-to-3 step in the same
                        // call.
                        if (oldVersion == 1) {
                            // 从版本号为1到2的迁移
                            // 获取要升级的表
                            RealmObjectSchema downloadSchema = realm.getSchema().get("DownloadItem");
                            // Without a DownloadItem table nothing is added, and the return also
                            // skips any later step.
                            if (downloadSchema == null) {
                                return;
                            }
                            // 新增一个字段，并设置其类型
                            if (!downloadSchema.hasField("extraInfo")) {
                                // The hasField checks let the step run on a schema that already
                                // has the column without failing.
                                downloadSchema.addField("extraInfo", String.class);
                            }

                            if (!downloadSchema.hasField("updateAt")) {
                                downloadSchema.addField("updateAt", long.class);
                            }
                            oldVersion++;
                        }

                        // Versions other than 1 or 2, such as 0, match no step and change nothing.
                        if (oldVersion == 2) {
                            // 从版本号为2到3的迁移
                            // 获取要升级的表
                            RealmObjectSchema downloadSchema = realm.getSchema().get("DownloadItem");
                            if (downloadSchema == null) {
                                return;
                            }
                            // 新增一个字段，并设置其类型
                            if (!downloadSchema.hasField("downloadClassification")) {
                                downloadSchema.addField("downloadClassification", String.class);
                            }

                        }
                    }
                })
                .build();
        // Only after this does getRealm open instances with this configuration and migration.
        Realm.setDefaultConfiguration(config);
    }
}
