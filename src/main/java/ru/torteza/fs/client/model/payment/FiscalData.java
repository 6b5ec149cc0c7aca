/*
 * Serializable, immutable record of one fiscal document's device, agent and receipt data. Its
 * twelve-argument constructor fills it once and getters expose it; PaymentResponse carries it as
 * its payload.
 */
package ru.torteza.fs.client.model.payment;

import java.io.Serializable;
import java.util.Date;

public class FiscalData implements Serializable {
    /**
     * The fixed version id keeps previously serialized instances readable after compatible
     * changes; changing it makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private final String deviceType; // тип ФР
    private final String deviceFactoryNumber; //заводской номер ККТ
    private final String deviceRegNumber; //регистрационный номер ККТ
    private final String deviceFsNum; //номер ФН на ККТ
    private final String taxNum; //ИНН агента
    private final String site; //площадка расчетов
    /**
     * The Date object itself is stored and returned by getDocTime, so a caller that mutates it
     * changes this record too.
     */
    private final Date docTime; //время документа
    private final int docNum; //номер чека
    private final int docShift; //номер смены
    private final String docHash; //фискальный признак
    private final String barcode; //ссылка на образ чека
    private final int docNumFull; //номер ФПД

    /**
     * Parameters follow field order, and docNum and docShift are adjacent ints while most others
     * are Strings, so a swapped argument still compiles and shows up only in the stored values;
     * nothing is validated and nulls are kept.
     */
    public FiscalData(String deviceType, String deviceFactoryNumber, String deviceRegNumber, String deviceFsNum, String taxNum, String site, Date docTime, int docNum, int docShift, String docHash, String barcode, int docNumFull) {
        this.deviceType = deviceType;
        this.deviceFactoryNumber = deviceFactoryNumber;
        this.deviceRegNumber = deviceRegNumber;
        this.deviceFsNum = deviceFsNum;
        this.taxNum = taxNum;
        this.site = site;
        this.docTime = docTime;
        this.docNum = docNum;
        this.docShift = docShift;
        this.docHash = docHash;
        this.barcode = barcode;
        this.docNumFull = docNumFull;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceFactoryNumber() {
        return deviceFactoryNumber;
    }

    public String getDeviceRegNumber() {
        return deviceRegNumber;
    }

    public String getDeviceFsNum() {
        return deviceFsNum;
    }

    public String getTaxNum() {
        return taxNum;
    }

    public String getSite() {
        return site;
    }

    public Date getDocTime() {
        return docTime;
    }

    public int getDocNum() {
        return docNum;
    }

    public int getDocShift() {
        return docShift;
    }

    public String getDocHash() {
        return docHash;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getDocNumFull() {
        return docNumFull;
    }

    /**
     * Lists all twelve fields in declaration order, including taxNum and barcode; a null string
     * prints as 'null' inside quotes, and docTime uses Date.toString, so its text depends on the
     * default time zone.
     */
    @Override
    public String toString() {
        return "FiscalData{" +
                "deviceType='" + deviceType + '\'' +
                ", deviceFactoryNumber='" + deviceFactoryNumber + '\'' +
                ", deviceRegNumber='" + deviceRegNumber + '\'' +
                ", deviceFsNum='" + deviceFsNum + '\'' +
                ", taxNum='" + taxNum + '\'' +
                ", site='" + site + '\'' +
                ", docTime=" + docTime +
                ", docNum=" + docNum +
                ", docShift=" + docShift +
                ", docHash='" + docHash + '\'' +
                ", barcode='" + barcode + '\'' +
                ", docNumFull=" + docNumFull +
                '}';
    }
}
