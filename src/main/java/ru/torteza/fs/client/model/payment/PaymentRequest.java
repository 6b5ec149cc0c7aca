/*
 * Immutable description of one payment: document number, service, account, four sums and the
 * point's time, set once by the constructor. FiscalRequest reads every getter to build its
 * request, so a field added here is not passed on unless it is copied there too.
 */
package ru.torteza.fs.client.model.payment;

import java.util.Date;

public class PaymentRequest {
    private final int docNum; //номер документа ноды
    private final int serviceId; //id услуги
    private final String serviceName; //наименование услуги
    private final String serviceGroup; //код услуги >>> АГРЕГАТОР
    private final String account; //основной счет
    /**
     * The four sums are plain ints and this class enforces no relation among them, such as sumOut
     * plus sumComm against sumIn.
     */
    private final int sumIn; //сумма ликвидности
    private final int sumOut; //сумма фактического платежа
    private final int sumComm; //комиссия
    private final int sumChange; //сдача с абонента
    private final Date pointTime; //время ноды

    /**
     * Positional constructor in which sumIn, sumOut, sumComm and sumChange are four consecutive
     * ints, so swapping two of them compiles and goes unnoticed; no argument is validated and
     * nulls are kept.
     */
    public PaymentRequest(int docNum, int serviceId, String serviceName, String serviceGroup, String account, int sumIn, int sumOut, int sumComm, int sumChange, Date pointTime) {
        this.docNum = docNum;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.serviceGroup = serviceGroup;
        this.account = account;
        this.sumIn = sumIn;
        this.sumOut = sumOut;
        this.sumComm = sumComm;
        this.sumChange = sumChange;
        this.pointTime = pointTime;
    }

    public int getDocNum() {
        return docNum;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceGroup() {
        return serviceGroup;
    }

    public String getAccount() {
        return account;
    }

    public int getSumIn() {
        return sumIn;
    }

    public int getSumOut() {
        return sumOut;
    }

    public int getSumComm() {
        return sumComm;
    }

    public int getSumChange() {
        return sumChange;
    }

    public Date getPointTime() {
        return pointTime;
    }

    /**
     * Prints every field in declaration order, with strings quoted.
     */
    @Override
    public String toString() {
        return "PaymentRequest{" +
                "docNum=" + docNum +
                ", serviceId=" + serviceId +
                ", serviceName='" + serviceName + '\'' +
                ", serviceGroup='" + serviceGroup + '\'' +
                ", account='" + account + '\'' +
                ", sumIn=" + sumIn +
                ", sumOut=" + sumOut +
                ", sumComm=" + sumComm +
                ", sumChange=" + sumChange +
                ", pointTime=" + pointTime +
                '}';
    }
}
