package app.core

/**
 * Where the creator contract comes from: the remote config, whose KEY_CHANGING_CONTRACT_URL is the
 * contract page that ChangingContractDialog shows (RemoteConfigCache is the one the app has).
 */
interface ContractRepository : RemoteConfigReader
