package ru.torteza.fs.client;

/**
 * Selects the client built by ClientFactory; only PRODUCTION talks to the real service.
 */
public enum ConnectorType {
    /**
     * Реальный режим работы. Используется реальное взаимодействие с внешним сервисом.
     */
    PRODUCTION,

    /**
     * Тестовый режим. Эмулируется получение ответов внешнего сервиса.
     */
    TEST
}
