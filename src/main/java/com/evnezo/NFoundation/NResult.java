/*
 * Integer result codes: OK is zero and every other constant is negative, grouped by subsystem into
 * numeric bands. They are plain ints rather than an enum, so callers compare results against these
 * names. The bands are not listed in numeric order and several contain gaps, so any new code has
 * to be checked against the whole class for a collision; as listed, no two constants share a
 * value.
 */
package com.evnezo.NFoundation;

public class NResult {
  /**
   * At -999999 this lies below every other code in the class, the lowest of which is
   * GS_UnknownError at -99999; the two differ only by a digit, so compare against the name, not a
   * typed literal.
   */
  public static final int UserResultStart                    = -999999;

  /**
   * The only non-negative code; each failure constant below is less than zero, so a sign test on a
   * result separates OK from every code listed here.
   */
  public static final int OK                                 = 0;

  /**
   * General codes run -1 through -10 here, and ImportFailed continues the sequence at -11 further
   * down, after EOF and NotReady.
   */
  public static final int Fail                               = -1;
  public static final int Timeout                            = -2;
  public static final int Cancelled                          = -3;
  public static final int Overflow                           = -4;
  public static final int InvalidArgs                        = -5;
  public static final int Incomplete                         = -6;
  public static final int NotImpl                            = -7;
  public static final int NoPermission                       = -8;
  public static final int NotFound                           = -9;
  public static final int InsufficientData                   = -10;
  /**
   * The ZLib pair at -130 and -131 is listed with the general codes but sits numerically after
   * Buffer_Full at -110 and NotReady at -120.
   */
  public static final int ZLibError                          = -130;
  public static final int ZLibBufError                       = -131;

  /**
   * Socket band -100 to -109; -103 belongs to EOF below, not to a Socket_ constant, so this band
   * has no Socket_ name at that value.
   */
  public static final int Socket_AddressInUse                = -100;
  public static final int Socket_InProgress                  = -101;
  public static final int Socket_Empty                       = -102;
  public static final int Socket_ConnectionRefused           = -104;
  public static final int Socket_HostUnreachable             = -105;
  public static final int Socket_ConnectionResetByPeer       = -106;
  public static final int Socket_HostIsDown                  = -107;
  public static final int Socket_NotConnected                = -108;
  public static final int Socket_BrokenPipe                  = -109;

  /**
   * Buffer_Full -110 lies directly past the socket band.
   */
  public static final int Buffer_Full                        = -110;

  /**
   * EOF fills the -103 slot inside the socket band; NotReady at -120 and ImportFailed at -11
   * follow it here although they belong to different numeric ranges.
   */
  public static final int EOF                                = -103;
  public static final int NotReady                           = -120;
  public static final int ImportFailed                       = -11;

  /* Protocol xxx: begin */

  /* RDP Error: begin */
  public static final int RDPNeedReconnect                   = -3000;
  /**
   * With RDPNeedReconnect above, this band runs -3000 to -3013 with no gaps.
   */
  public static final int RDPInitiatedDisconnect             = -3001;
  public static final int RDPInitiatedLogOff                 = -3002;
  public static final int RDPIdleTimeout                     = -3003;
  public static final int RDPLogonTimeout                    = -3004;
  public static final int RDPDisconnectedByOtherConnection   = -3005;
  public static final int RDPServerDeniedConnection          = -3006;
  public static final int RDPServerInsufficientPrivileges    = -3007;
  public static final int RDPServerFreshCredentialsRequired  = -3008;
  public static final int RDPInitiatedDisconnectByUser       = -3009;
  public static final int RDPLogoffByUser                    = -3010;
  public static final int RDPLicensingFailed                 = -3011;
  public static final int RDP_Auth_PasswordMustChange        = -3012;
  public static final int RDP_TLSConnectError                = -3013;
  /* RDPError: end */

  /* RDP xxx: begin */
  public static final int RDPRailNotInAllowList              = -3100;
  /**
   * With RDPRailNotInAllowList at -3100 above, this group uses -3100 and -3102; -3101 is
   * unassigned.
   */
  public static final int RDPRailFileNotFound                = -3102;
  /* RDP xxx: end */

  /* RDP Gateway Error: begin */
  public static final int RDPGateway_ConnectError            = -3030;
  /**
   * With RDPGateway_ConnectError above, the gateway band runs -3030 to -3036, numerically between
   * the first RDP band and the -3100 group.
   */
  public static final int RDPGateway_AuthenticationFailed    = -3031;
  public static final int RDPGateway_RAPAccessDenied         = -3032;
  public static final int RDPGateway_NAPAccessDenied         = -3033;
  public static final int RDPGateway_RPCError                = -3034;
  public static final int RDPGateway_TSConnectFailed         = -3035;
  public static final int RDPGateway_TSInternalError         = -3036;
  /* RDP Gateway Error: end */

  /* MSRDP xxx: begin */
  public static final int MSRDP_NoComponent                  = -3200;
  /**
   * With MSRDP_NoComponent above, this band runs -3200 to -3210; MSRDP_PasswordMustChange at -3210
   * is a different code from RDP_Auth_PasswordMustChange at -3012.
   */
  public static final int MSRDP_OldComponent                 = -3201;
  public static final int MSRDP_NLARequired                  = -3202;
  public static final int MSRDP_ExtendedError                = -3203;
  public static final int MSRDP_FatalError                   = -3204;
  public static final int MSRDP_LicensingFailed              = -3205;
  public static final int MSRDP_AccountDisabled              = -3206;
  public static final int MSRDP_AccountLocked                = -3207;
  public static final int MSRDP_AccountRestriction           = -3208;
  public static final int MSRDP_PasswordExpired              = -3209;
  public static final int MSRDP_PasswordMustChange           = -3210;
  /* MSRDP xxx: end */

  /* RXP Errors: begin */
  public static final int RXP_RelayStartFail                 = -10100;
  /**
   * With RXP_RelayStartFail above, the RXP band starts at -10100 and runs to -10104; -10105 is
   * unassigned and the sequence resumes at -10106.
   */
  public static final int RXP_ChannelError                   = -10101;
  public static final int RXP_NoPermission                   = -10102;
  public static final int RXP_UnexpectedMessage              = -10103;
  public static final int RXP_BrokenMessage                  = -10104;

  public static final int RXP_ServerError                    = -10106;
  public static final int RXP_WrongAuthMethod                = -10107;
  public static final int RXP_GracefulClose                  = -10108;
  public static final int RXP_AskAuthTimeout                 = -10109;

  /**
   * These continue the RXP_ sequence without a gap, from -10110 through -10117.
   */
  public static final int RXP_VideoEncoderFail               = -10110;
  public static final int RXP_VideoDecoderFail               = -10111;
  public static final int RXP_VideoDecoderInvalidSession     = -10112;
  public static final int RXP_SoundNoDriver                  = -10113;
  public static final int RXP_SoundDefaultDeviceSetupFail    = -10114;
  public static final int RXP_NVSOpenCLFail                  = -10115;
  public static final int RXP_VideoInFail                    = -10116;
  public static final int RXP_AgentTooOld                    = -10117;
  /* RXP Errors: end */

  /* RXAgent Errors: begin */
  public static final int RXP_SessionChange                  = -10118;
  /**
   * With RXP_SessionChange above, this group carries on at -10118 to -10121 under the same RXP_
   * prefix, so the whole RXP_ range is -10100 to -10121, minus -10105.
   */
  public static final int RXP_NoConsoleSession               = -10119;
  public static final int RXP_VideoDecoderNotFound           = -10120;
  public static final int RXP_ConsoleLocked                  = -10121;
  /* RXAgent Errors: end */

  /* RXA Errors: begin */
  public static final int RXA_NoGuiSession                   = -15000;
  /**
   * With RXA_NoGuiSession above, the RXA pair is -15000 and -15001, well clear of the RXP_ range
   * despite the similar prefix.
   */
  public static final int RXA_TaskAlreadyStarted             = -15001;
  /* RXA Errors: end */

  /* SSH: begin */
  public static final int SSHFail                            = -2105;
  /**
   * With SSHFail above, the SSH band runs -2105 to -2115 with no gaps, between the RFB auth codes
   * ending at -2070 and the AMTAuth codes at -2200.
   */
  public static final int SSHNegotiationFail                 = -2106;
  public static final int SSHPublicKeyUnverified             = -2107;
  public static final int SSHAuthenticationFailed            = -2108;
  public static final int SSHPasswordExpired                 = -2109;
  public static final int SSHUnsupportedAuthScheme           = -2110;
  public static final int SSHFileNotFound                    = -2111;
  public static final int SSHChannelFail                     = -2112;
  public static final int SSHChannelRequestDenied            = -2113;
  public static final int SSHKEXFail                         = -2114;
  public static final int SSHNoPrivateKey                    = -2115;
  /* SSH: end */

  /* Protocol xxx: end */

  /* RFB Error: begin */
  public static final int RFBClient_ProtocolVersionStringInvalid  = -2000;
  /**
   * With the -2000 constant above, this RFB band runs to -2010; -2005 is unassigned.
   */
  public static final int RFBClient_ProtocolVersionUnsupported    = -2001;
  public static final int RFBClient_ManagementApplicationIsOpen   = -2002;
  public static final int RFBClient_ExtendedSecurityError         = -2003;
  public static final int RFBClient_OnlyInFullVersion             = -2004;
  public static final int RFBClient_ConnectionClosedByRemoteUser  = -2006;
  public static final int RFBClient_InvalidServerData             = -2007;
  public static final int RFBClient_BadSignature                  = -2008;
  public static final int RFBClient_NoSupportedConnections        = -2009;
  public static final int RFBClient_AuthRequired                  = -2010;
  /* RFB Error: end */

  /* RFB xxx: begin */

  public static final int RFBClient_AddressResolveError      = -1500;
  /**
   * Connection-stage RFB codes -1500 to -1504, listed after the -2000 band although numerically
   * above it.
   */
  public static final int RFBClient_ConnectionTimeoutError   = -1501;
  public static final int RFBClient_ConnectionError          = -1502;
  public static final int RFBClient_ConnectingToItself       = -1503;
  public static final int RFBClient_InReconnect              = -1504;

  /**
   * RFB authentication codes run -2050 to -2060; RFBClient_ReconnectFailed stands apart at -2070.
   */
  public static final int RFBClient_AuthFailed               = -2050;
  public static final int RFBClient_AuthTooMany              = -2051;
  public static final int RFBClient_AuthWrongAuthType        = -2052;
  public static final int RFBClient_AuthAppleAskDenied       = -2053;
  public static final int RFBClient_AuthAppleConnectItself   = -2054;
  public static final int RFBClient_AuthAMTAuditLogFailure   = -2055;
  public static final int RFBClient_AuthAMTClientBusy        = -2056;
  /**
   * RFBClient_AuthAMT* codes (-2055 to -2057) are separate values from the AMTAuth* codes at -2201
   * to -2203, even though the names match apart from the prefix, so check against the right
   * family.
   */
  public static final int RFBClient_AuthAMTUnsupported       = -2057;
  public static final int RFBClient_AuthContinue             = -2058;
  public static final int RFBClient_AuthUnsupportedVeNCryptVersion = -2059;
  public static final int RFBClient_AuthUnsupportedVeNCryptAuthScheme = -2060;

  public static final int RFBClient_ReconnectFailed          = -2070;
  /* RFB xxx: end */

  /* Framebuffer Error: begin */
  public static final int Framebuffer_UnsupportedColorDepth      = -1000;
  /**
   * With Framebuffer_UnsupportedColorDepth above, the framebuffer band runs -1000 to -1003.
   */
  public static final int Framebuffer_InvalidMessageFormat       = -1001;
  public static final int Framebuffer_DecoderInternalError       = -1002;
  public static final int Framebuffer_InvalidUpdatingRegion      = -1003;
  /* Framebuffer Error: end */

  /* GS errors: begin */
  public static final int GS_NoTunnelsFromServer             = -10003;
  /**
   * GS codes are listed out of numeric order; by value, -10001 to -10014 and -10051 to -10057 are
   * fully used, and the RXP_ band begins right after at -10100.
   */
  public static final int GS_AuthFailed                      = -10012;
  public static final int GS_UpgradeRequired                 = -10009;
  public static final int GS_TooManyConnects                 = -10011;
  public static final int GS_OlderHyperConnection            = -10052;
  public static final int GS_NewerHyperConnection            = -10053;
  public static final int GS_ServerError                     = -10051;
  /**
   * GS_UnknownError at -99999 is far below the other GS codes and is easy to confuse with
   * UserResultStart at -999999.
   */
  public static final int GS_UnknownError                    = -99999;
  public static final int GS_WrongMachineUID                 = -10001;
  public static final int GS_TargetMachineOffline            = -10002;
  public static final int GS_WrongRequest                    = -10004;
  public static final int GS_WrongSession                    = -10005;
  public static final int GS_WrongLogin                      = -10006;
  public static final int GS_AccessCodeRequired              = -10007;
  public static final int GS_WrongAccessCode                 = -10008;
  public static final int GS_WrongComputerIDOrAccessCode     = -10010;
  public static final int GS_UnhandledRequest                = -10013;
  public static final int GS_OneTimeTokenExpired             = -10014;
  public static final int GS_NoInternet                      = -10054;
  public static final int GS_NoTunnelsCanBeConnected         = -10055;
  public static final int GS_NoLocationManager               = -10056;
  public static final int GS_NoPermission                    = -10057;
  /**
   * The storage pair -40001 and -40002 and GS_LongpollTimeout at -30000 sit in bands of their own,
   * outside the -10000 GS range.
   */
  public static final int GS_StorageFileNotFound             = -40001;
  public static final int GS_StorageCursorNotFound           = -40002;
  public static final int GS_LongpollTimeout                 = -30000;

  /* GS errors: end */

  /* HTTP: begin */
  public static final int HTTP_Fail                          = -600;
  /**
   * With HTTP_Fail above, the HTTP band runs -600 to -604.
   */
  public static final int HTTP_ServerError                   = -601;
  public static final int HTTP_RequestURITooLong             = -602;
  public static final int HTTP_BadRequest                    = -603;
  public static final int HTTP_Unauthorized                  = -604;
  /* HTTP: end */

  /* SSL: begin */
  public static final int SSLFail                            = -12000;
  /**
   * With SSLFail above, the SSL band runs -12000 to -12004.
   */
  public static final int SSLInvalidCertificateChain         = -12001;
  public static final int SSLInvalidCommonName               = -12002;
  public static final int SSLZeroDepthSelfSigned             = -12003;
  public static final int SSLInvalidAltName                  = -12004;
  /* SSL: end */

  /* File: begin */
  public static final int File_IOError                       = -500;
  /**
   * With File_IOError above, the file band runs -500 to -509 with no gaps.
   */
  public static final int File_AccessDenied                  = -501;
  public static final int File_Busy                          = -502;
  public static final int File_Exists                        = -503;
  public static final int File_ReadOnlyFS                    = -504;
  public static final int File_InsufficientPermissions       = -505;
  public static final int File_NoEntry                       = -506;
  public static final int File_QuotaExceeded                 = -507;
  public static final int File_TooBig                        = -508;
  public static final int File_NoFreeSpace                   = -509;
  /* File: end */

  /* Proxy: begin */
  public static final int Proxy_Error                        = -700;
  /**
   * Proxy codes are -700 and -701.
   */
  public static final int Proxy_AuthFail                     = -701;
  /* Proxy: end */

  /* Service: begin */
  public static final int Service_Exists                     = -550;
  /**
   * With Service_Exists above, the service band runs -550 to -553, between the file and HTTP
   * bands.
   */
  public static final int Service_MarkedForDelete            = -551;
  public static final int Service_DoesNotExist               = -552;
  public static final int Service_AlreadyRunning             = -553;
  /* Service: end */

  /* DirectX: begin */
  public static final int DX_DeviceRemoved                   = -4000;
  /**
   * With DX_DeviceRemoved above, this band runs -4000 to -4003.
   */
  public static final int DX_DeviceReset                     = -4001;
  public static final int DX_DeviceLost                      = -4002;
  public static final int DX_DeviceOccluded                  = -4003;
  /* DirectX: end */

  /* Location: begin */
  public static final int Location_Unknown                   = -13000;
  /**
   * With Location_Unknown above, the location band runs -13000 to -13002.
   */
  public static final int Location_Denied                    = -13001;
  public static final int Location_NoProvidersInstalled      = -13002;
  /* Location: end */

  /* AMTAuth: begin */
  public static final int AMTAuthFailed                   = -2200;
  /**
   * With AMTAuthFailed above, this band runs -2200 to -2203; these are not the same values as the
   * RFBClient_AuthAMT* codes.
   */
  public static final int AMTAuthAuditLogFailure          = -2201;
  public static final int AMTAuthClientBusy               = -2202;
  public static final int AMTAuthUnsupported              = -2203;
  /* AMTAuth: end */
}
