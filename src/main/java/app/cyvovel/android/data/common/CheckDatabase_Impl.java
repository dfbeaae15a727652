/*
 * Defines the Room database for the app's filter, user, membership, invoice, payment profile,
 * wallet and referral data. It creates ten tables at schema version 8, each with a unique id
 * index, and checks on every open and migration that each stored table still has the expected
 * columns, nullability and indexes. It also hands out DAO objects that are built on first request
 * and bound to this database. createOpenHelper wires a RoomOpenHelper delegate into the configured
 * SQLite helper factory, so table creation, destructive drops, open hooks and validation all run
 * through that delegate. The ten table names repeat in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and all five copies must change
 * together.
 */
package app.cyvovel.android.data.common;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.cyvovel.android.data.features.filter.FilterDao;
import app.cyvovel.android.data.features.filter.FilterDao_Impl;
import app.cyvovel.android.data.features.invoices.InvoicesDao;
import app.cyvovel.android.data.features.invoices.InvoicesDao_Impl;
import app.cyvovel.android.data.features.payment.PaymentDao;
import app.cyvovel.android.data.features.payment.PaymentDao_Impl;
import app.cyvovel.android.data.features.pro.CheckProMembershipDao;
import app.cyvovel.android.data.features.pro.CheckProMembershipDao_Impl;
import app.cyvovel.android.data.features.user.database.UserDao;
import app.cyvovel.android.data.features.user.database.UserDao_Impl;
import app.cyvovel.android.data.features.wallet.database.WalletDao;
import app.cyvovel.android.data.features.wallet.database.WalletDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of CheckDatabase that supplies the schema, open hooks, table clearing and the
 * DAO getters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckDatabase_Impl extends CheckDatabase {
  // Cached DAO, created at most once by getFilterDao. It is volatile so that the unsynchronized
  // null check in the getter sees an object fully built by another thread rather than a partly
  // published one.
  private volatile FilterDao _filterDao;

  // Cached by getUserDao with the same double-checked locking as the filter DAO.
  private volatile UserDao _userDao;

  // Cached by getCheckProMembershipDao using the same locking scheme.
  private volatile CheckProMembershipDao _checkProMembershipDao;

  // Cached by getInvoicesDao using the same locking scheme.
  private volatile InvoicesDao _invoicesDao;

  // Cached by getWalletDao using the same locking scheme.
  private volatile WalletDao _walletDao;

  // Builds the SQLite open helper but does not open the file. The delegate methods below run
  // later, when the database is first accessed through the helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 passed to the delegate is the schema version. The helper compares it with the version
    // stored in the file to choose between create, upgrade and a plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs when a new file is created and again after dropAllTables during a destructive
      // migration. Every statement uses IF NOT EXISTS, so tables that are already present are left
      // untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each table has a TEXT primary key named id and also a separately named unique index on
        // that id. onValidateSchema expects each index by exact name, so renaming or removing one
        // here without matching it there makes later opens fail validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `filter` (`id` TEXT NOT NULL, `activeModalities` TEXT NOT NULL, `previouslyShownModalities` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_filter_id` ON `filter` (`id`)");
        // The user table has 22 columns, of which only id and isPhoneMarketingConsentGranted are
        // NOT NULL. Its column list, types and nullability must match the 22 entries built for
        // user in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `acceptedMarketingTerms` INTEGER, `acceptedMarketingTermsAt` TEXT, `acceptedPrivacyTerms` INTEGER, `acceptedPrivacyTermsAt` TEXT, `acceptedTerms` INTEGER, `acceptedTermsAt` TEXT, `coinBalance` INTEGER, `email` TEXT, `firstName` TEXT, `language` TEXT, `lastName` TEXT, `name` TEXT, `referralCode` TEXT, `phoneNumber` TEXT, `phoneNumberVerified` INTEGER, `addressId` TEXT, `ixsafenApplicantId` TEXT, `blocked` INTEGER, `metaData` TEXT, `modalityPreference` TEXT, `isPhoneMarketingConsentGranted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_id` ON `user` (`id`)");
        // membership and activeMembership share id, isActive and createdAt. activeMembership adds
        // five more columns, and its canceledAt is the only one of its eight that may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `membership` (`id` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_membership_id` ON `membership` (`id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `activeMembership` (`id` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `activeTo` TEXT NOT NULL, `amount` INTEGER NOT NULL, `canceledAt` TEXT, `lifetimeSavings` INTEGER NOT NULL, `recurrence` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_activeMembership_id` ON `activeMembership` (`id`)");
        // All three price columns are INTEGER NOT NULL, so a row cannot omit any of the monthly,
        // yearly or biYearly values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `membershipPricing` (`id` TEXT NOT NULL, `monthly` INTEGER NOT NULL, `yearly` INTEGER NOT NULL, `biYearly` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_membershipPricing_id` ON `membershipPricing` (`id`)");
        // invoice has 15 columns. Only id and the last four, from remoteTransactionUrl to
        // transactionType, are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `invoice` (`id` TEXT NOT NULL, `paymentItemId` TEXT, `date` TEXT, `dueDate` TEXT, `amount` INTEGER, `hostedInvoiceUrl` TEXT, `pdfUrl` TEXT, `status` TEXT, `reminderFee` TEXT, `transactionStatus` TEXT, `transactionUrl` TEXT, `remoteTransactionUrl` INTEGER NOT NULL, `pdfReady` INTEGER NOT NULL, `paymentLinkAvailable` INTEGER NOT NULL, `transactionType` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_invoice_id` ON `invoice` (`id`)");
        // Every column here except id may be null. createdAt is INTEGER in this table, while the
        // membership tables store createdAt as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `payment_profile` (`id` TEXT NOT NULL, `brand` TEXT, `active` INTEGER, `chargeable` INTEGER, `status` TEXT, `expirationMonth` INTEGER, `expirationYear` INTEGER, `createdAt` INTEGER, `last4` TEXT, `email` TEXT, `referenceId` TEXT, `setupUrl` TEXT, `method` TEXT, `type` TEXT, `companyName` TEXT, `zipCode` TEXT, `houseNumber` TEXT, `addition` TEXT, `street` TEXT, `city` TEXT, `country` TEXT, `countryCode` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_payment_profile_id` ON `payment_profile` (`id`)");
        // wallet_entry allows null in every column but id. wallet_value, created next, requires
        // all four of its columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_entry` (`id` TEXT NOT NULL, `currentValue` INTEGER, `description` TEXT, `originalValue` INTEGER, `subtype` TEXT, `type` TEXT, `userId` TEXT, `validTo` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_wallet_entry_id` ON `wallet_entry` (`id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_value` (`id` TEXT NOT NULL, `cash` INTEGER NOT NULL, `credit` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_wallet_value_id` ON `wallet_value` (`id`)");
        // Every referral column is NOT NULL, including both reward amounts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `referral` (`id` TEXT NOT NULL, `completedAt` TEXT NOT NULL, `inviterId` TEXT NOT NULL, `inviterReward` INTEGER NOT NULL, `redeemedAt` TEXT NOT NULL, `redeemedBy` TEXT NOT NULL, `redeemedById` TEXT NOT NULL, `redeemerReward` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_referral_id` ON `referral` (`id`)");
        // room_master_table stores the identity hash. On later opens Room compares it with the
        // first hash string passed to RoomOpenHelper below, so the two literals must stay
        // identical or the open is refused.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row. Running createAllTables again
        // overwrites that row instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd136c30ab0da7c6ddc78edcfd240de6f')");
      }

      // Used for a destructive migration, when no migration path reaches version 8 and the
      // configuration permits losing data. SQLite drops each table's indexes together with the
      // table.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Each drop uses IF EXISTS, so a file missing some of the tables still drops the rest
        // without error.
        db.execSQL("DROP TABLE IF EXISTS `filter`");
        db.execSQL("DROP TABLE IF EXISTS `user`");
        db.execSQL("DROP TABLE IF EXISTS `membership`");
        db.execSQL("DROP TABLE IF EXISTS `activeMembership`");
        db.execSQL("DROP TABLE IF EXISTS `membershipPricing`");
        db.execSQL("DROP TABLE IF EXISTS `invoice`");
        db.execSQL("DROP TABLE IF EXISTS `payment_profile`");
        db.execSQL("DROP TABLE IF EXISTS `wallet_entry`");
        db.execSQL("DROP TABLE IF EXISTS `wallet_value`");
        db.execSQL("DROP TABLE IF EXISTS `referral`");
        // Registered callbacks are told only after all drops have run, so each one sees the
        // emptied file. A null list means no callbacks were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks are invoked in the order they were registered.
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Room calls this after createAllTables on a new file, so callbacks that seed data find the
      // tables already in place.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker initialized before any callback runs, so a
        // query or observer started from a callback already has a database and tracking in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before migration statements run, DBUtil.dropFtsSyncTriggers removes any triggers it
      // identifies as Room FTS sync triggers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to do after migration. RoomOpenHelper runs onValidateSchema as its own step during
      // the upgrade.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Rebuilds the expected shape of each table in turn and compares it with what TableInfo.read
      // finds in the file. The first mismatch returns an invalid result that names the table and
      // its entity class and prints both descriptions; later tables are not checked. For example,
      // an upgraded file whose user table lacks isPhoneMarketingConsentGranted passes filter, then
      // fails on user, listing 22 expected columns against 21 found.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each map's capacity equals its table's column count, 3 here. In each Column the boolean
        // is the NOT NULL flag and the next number is the column's position in the primary key, 1
        // for id and 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsFilter = new HashMap<String, TableInfo.Column>(3);
        _columnsFilter.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFilter.put("activeModalities", new TableInfo.Column("activeModalities", "TEXT", true, 0, null, 1));
        _columnsFilter.put("previouslyShownModalities", new TableInfo.Column("previouslyShownModalities", "TEXT", true, 0, null, 1));
        // No table declares foreign keys, so every expected foreign-key set is empty. An existing
        // table that had any foreign key would therefore fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilter = new HashSet<TableInfo.Index>(1);
        // The expected index is unique, on id in ascending order, and has the exact name used in
        // createAllTables.
        _indicesFilter.add(new TableInfo.Index("index_filter_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoFilter = new TableInfo("filter", _columnsFilter, _foreignKeysFilter, _indicesFilter);
        // Reads the live table's columns, foreign keys and indexes from the file, for comparison
        // against the expected description.
        final TableInfo _existingFilter = TableInfo.read(db, "filter");
        // TableInfo equality covers the table name, columns, foreign keys and indexes, so a
        // difference in any of them fails validation.
        if (!_infoFilter.equals(_existingFilter)) {
          return new RoomOpenHelper.ValidationResult(false, "filter(app.cyvovel.android.data.features.filter.FilterEntity).\n"
                  + " Expected:\n" + _infoFilter + "\n"
                  + " Found:\n" + _existingFilter);
        }
        // 22 entries, matching the 22 columns created for user.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(22);
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUser.put("acceptedMarketingTerms", new TableInfo.Column("acceptedMarketingTerms", "INTEGER", false, 0, null, 1));
        _columnsUser.put("acceptedMarketingTermsAt", new TableInfo.Column("acceptedMarketingTermsAt", "TEXT", false, 0, null, 1));
        _columnsUser.put("acceptedPrivacyTerms", new TableInfo.Column("acceptedPrivacyTerms", "INTEGER", false, 0, null, 1));
        _columnsUser.put("acceptedPrivacyTermsAt", new TableInfo.Column("acceptedPrivacyTermsAt", "TEXT", false, 0, null, 1));
        _columnsUser.put("acceptedTerms", new TableInfo.Column("acceptedTerms", "INTEGER", false, 0, null, 1));
        _columnsUser.put("acceptedTermsAt", new TableInfo.Column("acceptedTermsAt", "TEXT", false, 0, null, 1));
        _columnsUser.put("coinBalance", new TableInfo.Column("coinBalance", "INTEGER", false, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsUser.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUser.put("referralCode", new TableInfo.Column("referralCode", "TEXT", false, 0, null, 1));
        _columnsUser.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsUser.put("phoneNumberVerified", new TableInfo.Column("phoneNumberVerified", "INTEGER", false, 0, null, 1));
        _columnsUser.put("addressId", new TableInfo.Column("addressId", "TEXT", false, 0, null, 1));
        _columnsUser.put("ixsafenApplicantId", new TableInfo.Column("ixsafenApplicantId", "TEXT", false, 0, null, 1));
        _columnsUser.put("blocked", new TableInfo.Column("blocked", "INTEGER", false, 0, null, 1));
        _columnsUser.put("metaData", new TableInfo.Column("metaData", "TEXT", false, 0, null, 1));
        _columnsUser.put("modalityPreference", new TableInfo.Column("modalityPreference", "TEXT", false, 0, null, 1));
        // The only user column besides id with the NOT NULL flag. A stored table where this column
        // is nullable, or missing, fails at this table.
        _columnsUser.put("isPhoneMarketingConsentGranted", new TableInfo.Column("isPhoneMarketingConsentGranted", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        _indicesUser.add(new TableInfo.Index("index_user_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(app.cyvovel.android.data.features.user.database.UserDbEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Three columns, all NOT NULL, matching the membership CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMembership = new HashMap<String, TableInfo.Column>(3);
        _columnsMembership.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMembership.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
        _columnsMembership.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMembership = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMembership = new HashSet<TableInfo.Index>(1);
        _indicesMembership.add(new TableInfo.Index("index_membership_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoMembership = new TableInfo("membership", _columnsMembership, _foreignKeysMembership, _indicesMembership);
        final TableInfo _existingMembership = TableInfo.read(db, "membership");
        if (!_infoMembership.equals(_existingMembership)) {
          return new RoomOpenHelper.ValidationResult(false, "membership(app.cyvovel.android.data.features.pro.MembershipDbEntry).\n"
                  + " Expected:\n" + _infoMembership + "\n"
                  + " Found:\n" + _existingMembership);
        }
        // Eight columns, of which canceledAt alone is not flagged NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsActiveMembership = new HashMap<String, TableInfo.Column>(8);
        _columnsActiveMembership.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsActiveMembership.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
        _columnsActiveMembership.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, 1));
        _columnsActiveMembership.put("activeTo", new TableInfo.Column("activeTo", "TEXT", true, 0, null, 1));
        _columnsActiveMembership.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, 1));
        _columnsActiveMembership.put("canceledAt", new TableInfo.Column("canceledAt", "TEXT", false, 0, null, 1));
        _columnsActiveMembership.put("lifetimeSavings", new TableInfo.Column("lifetimeSavings", "INTEGER", true, 0, null, 1));
        _columnsActiveMembership.put("recurrence", new TableInfo.Column("recurrence", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActiveMembership = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActiveMembership = new HashSet<TableInfo.Index>(1);
        _indicesActiveMembership.add(new TableInfo.Index("index_activeMembership_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoActiveMembership = new TableInfo("activeMembership", _columnsActiveMembership, _foreignKeysActiveMembership, _indicesActiveMembership);
        final TableInfo _existingActiveMembership = TableInfo.read(db, "activeMembership");
        if (!_infoActiveMembership.equals(_existingActiveMembership)) {
          return new RoomOpenHelper.ValidationResult(false, "activeMembership(app.cyvovel.android.data.features.pro.ActiveMembershipDbEntry).\n"
                  + " Expected:\n" + _infoActiveMembership + "\n"
                  + " Found:\n" + _existingActiveMembership);
        }
        // Four columns, all flagged NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMembershipPricing = new HashMap<String, TableInfo.Column>(4);
        _columnsMembershipPricing.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMembershipPricing.put("monthly", new TableInfo.Column("monthly", "INTEGER", true, 0, null, 1));
        _columnsMembershipPricing.put("yearly", new TableInfo.Column("yearly", "INTEGER", true, 0, null, 1));
        _columnsMembershipPricing.put("biYearly", new TableInfo.Column("biYearly", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMembershipPricing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMembershipPricing = new HashSet<TableInfo.Index>(1);
        _indicesMembershipPricing.add(new TableInfo.Index("index_membershipPricing_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoMembershipPricing = new TableInfo("membershipPricing", _columnsMembershipPricing, _foreignKeysMembershipPricing, _indicesMembershipPricing);
        final TableInfo _existingMembershipPricing = TableInfo.read(db, "membershipPricing");
        if (!_infoMembershipPricing.equals(_existingMembershipPricing)) {
          return new RoomOpenHelper.ValidationResult(false, "membershipPricing(app.cyvovel.android.data.features.pro.MembershipPricingDbEntry).\n"
                  + " Expected:\n" + _infoMembershipPricing + "\n"
                  + " Found:\n" + _existingMembershipPricing);
        }
        // 15 entries. The NOT NULL flag is false up to transactionUrl and true from
        // remoteTransactionUrl onward.
        final HashMap<String, TableInfo.Column> _columnsInvoice = new HashMap<String, TableInfo.Column>(15);
        _columnsInvoice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsInvoice.put("paymentItemId", new TableInfo.Column("paymentItemId", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("dueDate", new TableInfo.Column("dueDate", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("amount", new TableInfo.Column("amount", "INTEGER", false, 0, null, 1));
        _columnsInvoice.put("hostedInvoiceUrl", new TableInfo.Column("hostedInvoiceUrl", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("pdfUrl", new TableInfo.Column("pdfUrl", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("reminderFee", new TableInfo.Column("reminderFee", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("transactionStatus", new TableInfo.Column("transactionStatus", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("transactionUrl", new TableInfo.Column("transactionUrl", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("remoteTransactionUrl", new TableInfo.Column("remoteTransactionUrl", "INTEGER", true, 0, null, 1));
        _columnsInvoice.put("pdfReady", new TableInfo.Column("pdfReady", "INTEGER", true, 0, null, 1));
        _columnsInvoice.put("paymentLinkAvailable", new TableInfo.Column("paymentLinkAvailable", "INTEGER", true, 0, null, 1));
        _columnsInvoice.put("transactionType", new TableInfo.Column("transactionType", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvoice = new HashSet<TableInfo.Index>(1);
        _indicesInvoice.add(new TableInfo.Index("index_invoice_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoInvoice = new TableInfo("invoice", _columnsInvoice, _foreignKeysInvoice, _indicesInvoice);
        final TableInfo _existingInvoice = TableInfo.read(db, "invoice");
        if (!_infoInvoice.equals(_existingInvoice)) {
          return new RoomOpenHelper.ValidationResult(false, "invoice(app.cyvovel.android.data.features.invoices.InvoiceDbEntity).\n"
                  + " Expected:\n" + _infoInvoice + "\n"
                  + " Found:\n" + _existingInvoice);
        }
        // 22 entries, every one nullable except id.
        final HashMap<String, TableInfo.Column> _columnsPaymentProfile = new HashMap<String, TableInfo.Column>(22);
        _columnsPaymentProfile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPaymentProfile.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, 1));
        _columnsPaymentProfile.put("chargeable", new TableInfo.Column("chargeable", "INTEGER", false, 0, null, 1));
        _columnsPaymentProfile.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("expirationMonth", new TableInfo.Column("expirationMonth", "INTEGER", false, 0, null, 1));
        _columnsPaymentProfile.put("expirationYear", new TableInfo.Column("expirationYear", "INTEGER", false, 0, null, 1));
        // The declared type is part of the comparison, so storing this createdAt as TEXT, as the
        // membership tables do, would fail validation.
        _columnsPaymentProfile.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsPaymentProfile.put("last4", new TableInfo.Column("last4", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("referenceId", new TableInfo.Column("referenceId", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("setupUrl", new TableInfo.Column("setupUrl", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("method", new TableInfo.Column("method", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("houseNumber", new TableInfo.Column("houseNumber", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("addition", new TableInfo.Column("addition", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsPaymentProfile.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentProfile = new HashSet<TableInfo.Index>(1);
        _indicesPaymentProfile.add(new TableInfo.Index("index_payment_profile_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoPaymentProfile = new TableInfo("payment_profile", _columnsPaymentProfile, _foreignKeysPaymentProfile, _indicesPaymentProfile);
        final TableInfo _existingPaymentProfile = TableInfo.read(db, "payment_profile");
        if (!_infoPaymentProfile.equals(_existingPaymentProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "payment_profile(app.cyvovel.android.data.features.payment.PaymentProfileDb).\n"
                  + " Expected:\n" + _infoPaymentProfile + "\n"
                  + " Found:\n" + _existingPaymentProfile);
        }
        // Eight columns, all nullable except id.
        final HashMap<String, TableInfo.Column> _columnsWalletEntry = new HashMap<String, TableInfo.Column>(8);
        _columnsWalletEntry.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsWalletEntry.put("currentValue", new TableInfo.Column("currentValue", "INTEGER", false, 0, null, 1));
        _columnsWalletEntry.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsWalletEntry.put("originalValue", new TableInfo.Column("originalValue", "INTEGER", false, 0, null, 1));
        _columnsWalletEntry.put("subtype", new TableInfo.Column("subtype", "TEXT", false, 0, null, 1));
        _columnsWalletEntry.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsWalletEntry.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsWalletEntry.put("validTo", new TableInfo.Column("validTo", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWalletEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWalletEntry = new HashSet<TableInfo.Index>(1);
        _indicesWalletEntry.add(new TableInfo.Index("index_wallet_entry_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoWalletEntry = new TableInfo("wallet_entry", _columnsWalletEntry, _foreignKeysWalletEntry, _indicesWalletEntry);
        final TableInfo _existingWalletEntry = TableInfo.read(db, "wallet_entry");
        if (!_infoWalletEntry.equals(_existingWalletEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "wallet_entry(app.cyvovel.android.data.features.wallet.database.WalletEntryDb).\n"
                  + " Expected:\n" + _infoWalletEntry + "\n"
                  + " Found:\n" + _existingWalletEntry);
        }
        // Four columns, all flagged NOT NULL, including userId.
        final HashMap<String, TableInfo.Column> _columnsWalletValue = new HashMap<String, TableInfo.Column>(4);
        _columnsWalletValue.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsWalletValue.put("cash", new TableInfo.Column("cash", "INTEGER", true, 0, null, 1));
        _columnsWalletValue.put("credit", new TableInfo.Column("credit", "INTEGER", true, 0, null, 1));
        _columnsWalletValue.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWalletValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWalletValue = new HashSet<TableInfo.Index>(1);
        _indicesWalletValue.add(new TableInfo.Index("index_wallet_value_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoWalletValue = new TableInfo("wallet_value", _columnsWalletValue, _foreignKeysWalletValue, _indicesWalletValue);
        final TableInfo _existingWalletValue = TableInfo.read(db, "wallet_value");
        if (!_infoWalletValue.equals(_existingWalletValue)) {
          return new RoomOpenHelper.ValidationResult(false, "wallet_value(app.cyvovel.android.data.features.wallet.database.WalletValueDb).\n"
                  + " Expected:\n" + _infoWalletValue + "\n"
                  + " Found:\n" + _existingWalletValue);
        }
        // Eight columns, all flagged NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsReferral = new HashMap<String, TableInfo.Column>(8);
        _columnsReferral.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsReferral.put("completedAt", new TableInfo.Column("completedAt", "TEXT", true, 0, null, 1));
        _columnsReferral.put("inviterId", new TableInfo.Column("inviterId", "TEXT", true, 0, null, 1));
        _columnsReferral.put("inviterReward", new TableInfo.Column("inviterReward", "INTEGER", true, 0, null, 1));
        _columnsReferral.put("redeemedAt", new TableInfo.Column("redeemedAt", "TEXT", true, 0, null, 1));
        _columnsReferral.put("redeemedBy", new TableInfo.Column("redeemedBy", "TEXT", true, 0, null, 1));
        _columnsReferral.put("redeemedById", new TableInfo.Column("redeemedById", "TEXT", true, 0, null, 1));
        _columnsReferral.put("redeemerReward", new TableInfo.Column("redeemerReward", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReferral = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReferral = new HashSet<TableInfo.Index>(1);
        _indicesReferral.add(new TableInfo.Index("index_referral_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoReferral = new TableInfo("referral", _columnsReferral, _foreignKeysReferral, _indicesReferral);
        final TableInfo _existingReferral = TableInfo.read(db, "referral");
        if (!_infoReferral.equals(_existingReferral)) {
          return new RoomOpenHelper.ValidationResult(false, "referral(app.cyvovel.android.data.features.wallet.referral.ReferralInfoDb).\n"
                  + " Expected:\n" + _infoReferral + "\n"
                  + " Found:\n" + _existingReferral);
        }
        // Reached only when all ten tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d136c30ab0da7c6ddc78edcfd240de6f", "7268ce9d14af5c89ba1e6ab80402ca33");
    // The helper configuration takes the context, the file name and the RoomOpenHelper callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the Room configuration decides which SQLite helper implementation is built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Names every table the tracker watches, so that observable queries re-run after writes to those
  // tables. A table created in createAllTables but left off this list would never notify its
  // observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "filter","user","membership","activeMembership","membershipPricing","invoice","payment_profile","wallet_entry","wallet_value","referral");
  }

  // Empties every table in one transaction, then reclaims file space.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is never reached and endTransaction in
      // finally rolls back every delete, so no table is left partly cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `filter`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `membership`");
      _db.execSQL("DELETE FROM `activeMembership`");
      _db.execSQL("DELETE FROM `membershipPricing`");
      _db.execSQL("DELETE FROM `invoice`");
      _db.execSQL("DELETE FROM `payment_profile`");
      _db.execSQL("DELETE FROM `wallet_entry`");
      _db.execSQL("DELETE FROM `wallet_value`");
      _db.execSQL("DELETE FROM `referral`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is closed before the checkpoint and VACUUM, which follow it in the same
      // finally block.
      super.endTransaction();
      // A full WAL checkpoint writes pending changes back into the main database file. The cursor
      // is closed right away because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open, for example when clearAllTables is called from inside another
      // transaction on this database.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No auto-migrations are declared, so an empty list is returned.
  @Override
  public List getAutoMigrations(Map autoMigrationSpecsMap) {
    return new ArrayList<>();
  }

  // Empty, since no auto-migration needs a spec class.
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation requires. The base class
  // reads this map to match converter instances from the configuration to each DAO.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The filter, membership, invoices and payment DAOs fill their entries from list helpers on
    // their implementations.
    _typeConvertersMap.put(FilterDao.class, FilterDao_Impl.getEmptyList());
    // The user and wallet DAOs name their converters through getRequiredConverters.
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CheckProMembershipDao.class, CheckProMembershipDao_Impl.emptyList());
    _typeConvertersMap.put(InvoicesDao.class, InvoicesDao_Impl.getEmptyList());
    _typeConvertersMap.put(PaymentDao.class, PaymentDao_Impl.emptyList());
    _typeConvertersMap.put(WalletDao.class, WalletDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: the fast path returns the cached DAO without locking. Otherwise the
  // null check is repeated while holding this database's monitor, so two racing threads build only
  // one FilterDao_Impl.
  @Override
  public FilterDao getFilterDao() {
    if (_filterDao != null) {
      return _filterDao;
    } else {
      synchronized(this) {
        if(_filterDao == null) {
          _filterDao = new FilterDao_Impl(this);
        }
        // Returning from inside the lock gives the caller the instance just stored or the one
        // another thread stored first.
        return _filterDao;
      }
    }
  }

  // Same once-only lazy creation as getFilterDao. All five getters lock on this database instance,
  // so their first calls are serialized against each other.
  @Override
  public InvoicesDao getInvoicesDao() {
    if (_invoicesDao != null) {
      return _invoicesDao;
    } else {
      synchronized(this) {
        if(_invoicesDao == null) {
          _invoicesDao = new InvoicesDao_Impl(this);
        }
        return _invoicesDao;
      }
    }
  }

  // Same lazy creation under the database's monitor.
  @Override
  public CheckProMembershipDao getCheckProMembershipDao() {
    if (_checkProMembershipDao != null) {
      return _checkProMembershipDao;
    } else {
      synchronized(this) {
        if(_checkProMembershipDao == null) {
          _checkProMembershipDao = new CheckProMembershipDao_Impl(this);
        }
        return _checkProMembershipDao;
      }
    }
  }

  // Same lazy creation under the database's monitor. The UserDao_Impl is bound to this database
  // through its constructor argument.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy creation under the database's monitor. Later calls take the lock-free path once the
  // field is set.
  @Override
  public WalletDao getWalletDao() {
    if (_walletDao != null) {
      return _walletDao;
    } else {
      synchronized(this) {
        if(_walletDao == null) {
          _walletDao = new WalletDao_Impl(this);
        }
        return _walletDao;
      }
    }
  }
}
