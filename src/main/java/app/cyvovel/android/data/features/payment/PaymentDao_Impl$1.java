/*
 * Binds one payment profile entity to a prepared upsert into payment_profile for Room's insertion
 * adapter. The owning DAO passes each profile through bind. bind fills the 22 placeholders in the
 * same order as the column list and turns each nullable field into SQL NULL. Booleans become 1 or
 * 0. The method and type enums are turned into text through the DAO, so the dao field must be set
 * before such a profile is bound.
 */
package app.cyvovel.android.data.features.payment;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class PaymentDao_Impl$1 extends EntityInsertionAdapter<PaymentProfileDb> {
    /**
     * Back-reference assigned by the owning DAO right after construction; bind dereferences it
     * only when method or type is non-null.
     */
    PaymentDao_Impl dao;

    /**
     * The base class builds its statement from createQuery against this database.
     */
    protected PaymentDao_Impl$1(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // OR REPLACE makes an insert that conflicts with an existing row overwrite that row
        // instead of failing, so saving the same profile again updates it. Placeholder n is the
        // nth listed column: 1 is id, 13 is method and 22 is countryCode.
        return "INSERT OR REPLACE INTO `payment_profile` (`id`,`brand`,`active`,`chargeable`,`status`,`expirationMonth`,`expirationYear`,`createdAt`,`last4`,`email`,`referenceId`,`setupUrl`,`method`,`type`,`companyName`,`zipCode`,`houseNumber`,`addition`,`street`,`city`,`country`,`countryCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement supportSQLiteStatement, PaymentProfileDb paymentProfileDb) {
        Integer num;
        Integer num2;
        // id is the only field bound with no null branch, so every profile handed in must carry an
        // id.
        supportSQLiteStatement.bindString(1, paymentProfileDb.getId());
        if (paymentProfileDb.getBrand() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, paymentProfileDb.getBrand());
        }
        // A nullable Boolean maps to three states: null stays NULL, true binds 1 and false binds
        // 0. For example, active == false binds 0 at index 3.
        if (paymentProfileDb.getActive() == null) {
            num = null;
        } else {
            num = paymentProfileDb.getActive().booleanValue() ? 1 : 0;
        }
        if (num == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindLong(3, num.intValue());
        }
        // chargeable follows the same three-state mapping into column 4.
        if (paymentProfileDb.getChargeable() == null) {
            num2 = null;
        } else {
            num2 = paymentProfileDb.getChargeable().booleanValue() ? 1 : 0;
        }
        if (num2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindLong(4, num2.intValue());
        }
        if (paymentProfileDb.getStatus() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, paymentProfileDb.getStatus());
        }
        if (paymentProfileDb.getExpirationMonth() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            // Month and year are checked separately, so a null month leaves column 6 NULL even
            // when the year in column 7 is set.
            supportSQLiteStatement.bindLong(6, paymentProfileDb.getExpirationMonth().intValue());
        }
        if (paymentProfileDb.getExpirationYear() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, paymentProfileDb.getExpirationYear().intValue());
        }
        if (paymentProfileDb.getCreatedAt() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindLong(8, paymentProfileDb.getCreatedAt());
        }
        if (paymentProfileDb.getLast4() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, paymentProfileDb.getLast4());
        }
        if (paymentProfileDb.getEmail() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, paymentProfileDb.getEmail());
        }
        if (paymentProfileDb.getReferenceId() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, paymentProfileDb.getReferenceId());
        }
        if (paymentProfileDb.getSetupUrl() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, paymentProfileDb.getSetupUrl());
        }
        if (paymentProfileDb.getMethod() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            // The enum is stored as its constant name, so CREDITCARD becomes the text CREDITCARD.
            // A constant with no case in the converter throws IllegalArgumentException out of bind
            // before the insert runs.
            supportSQLiteStatement.bindString(13, PaymentDao_Impl.convertMethod(this.dao, paymentProfileDb.getMethod()));
        }
        if (paymentProfileDb.getType() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            // type uses the same name conversion, so PERSONAL or BUSINESS lands in column 14.
            supportSQLiteStatement.bindString(14, PaymentDao_Impl.convertType(this.dao, paymentProfileDb.getType()));
        }
        if (paymentProfileDb.getCompanyName() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, paymentProfileDb.getCompanyName());
        }
        if (paymentProfileDb.getZipCode() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, paymentProfileDb.getZipCode());
        }
        if (paymentProfileDb.getHouseNumber() == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, paymentProfileDb.getHouseNumber());
        }
        if (paymentProfileDb.getAddition() == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, paymentProfileDb.getAddition());
        }
        if (paymentProfileDb.getStreet() == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, paymentProfileDb.getStreet());
        }
        if (paymentProfileDb.getCity() == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, paymentProfileDb.getCity());
        }
        if (paymentProfileDb.getCountry() == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, paymentProfileDb.getCountry());
        }
        // countryCode fills the last placeholder, 22; a new column has to be added to both the
        // column list and this sequence of binds.
        if (paymentProfileDb.getCountryCode() == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, paymentProfileDb.getCountryCode());
        }
    }
}
