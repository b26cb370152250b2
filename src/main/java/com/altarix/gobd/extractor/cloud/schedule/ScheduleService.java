/*
 * Declares the SOAP contract through which the program calls a remote report-scheduling service:
 * it can submit schedules, list and inspect jobs, read their status, history, outputs and delivery
 * details, fetch document or XML data, and suspend, resume, cancel, delete or purge jobs. JAX-WS
 * turns the interface into a proxy at runtime; each call packs its arguments into the request
 * wrapper class named in its annotations, sends it, and unpacks the single result element from the
 * response wrapper. Nearly every operation comes twice: one form carries a user ID and password on
 * every call, and an "InSession" form carries a session token instead. The identifier a method
 * expects varies by operation (submitted job, job instance, job output, output job), so callers
 * must pass the kind each parameter names.
 */
package com.altarix.gobd.extractor.cloud.schedule;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", name = "ScheduleService")
@XmlSeeAlso({com.altarix.gobd.extractor.cloud.schedule.ObjectFactory.class})
public interface ScheduleService {

    // Returns a document's content as a byte array, which JAXB carries as base64 text inside the
    // getDocumentDataReturn element, so the whole document is held in memory. The output is chosen
    // by the value sent as jobOutputID. Any of the three declared faults is raised as the matching
    // checked exception.
    @WebMethod
    @WebResult(name = "getDocumentDataReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getDocumentData", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetDocumentData")
    @ResponseWrapper(localName = "getDocumentDataResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetDocumentDataResponse")
    public byte[] getDocumentData(
        @WebParam(name = "jobOutputID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobOutputID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Sends a submittedJobId and gets back an ArrayOfString rather than a plain Java list, since
    // the response wrapper holds the schema's array type as is. Its strings are whatever
    // identifiers the service lists for that submission; the wrapper can hold zero entries, so
    // callers must handle an empty result.
    @WebMethod
    @WebResult(name = "getAllJobInstanceIDsReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getAllJobInstanceIDs", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllJobInstanceIDs")
    @ResponseWrapper(localName = "getAllJobInstanceIDsResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllJobInstanceIDsResponse")
    public ArrayOfString getAllJobInstanceIDs(
        @WebParam(name = "submittedJobId", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String submittedJobId,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Lists scheduled jobs that match a JobFilterProperties object and returns them as a
    // JobInfosList. beginIdx is a primitive int, so that element is always sent and can never be
    // null, unlike the String and filter arguments; callers pick the starting position themselves,
    // and a default of zero starts from the first entry.
    @WebMethod
    @WebResult(name = "getAllScheduledReportReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getAllScheduledReport", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllScheduledReport")
    @ResponseWrapper(localName = "getAllScheduledReportResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllScheduledReportResponse")
    public JobInfosList getAllScheduledReport(
        @WebParam(name = "filter", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.JobFilterProperties filter,
        @WebParam(name = "beginIdx", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        int beginIdx,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of getAllScheduledReport: the filter and beginIdx elements are the same,
    // and the single bipSessionToken element stands in for the userID and password pair. The
    // result type and the three declared faults match the credential form, so a caller can switch
    // forms without changing how it reads results.
    @WebMethod
    @WebResult(name = "getAllScheduledReportInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getAllScheduledReportInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllScheduledReportInSession")
    @ResponseWrapper(localName = "getAllScheduledReportInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllScheduledReportInSessionResponse")
    public JobInfosList getAllScheduledReportInSession(
        @WebParam(name = "filter", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.JobFilterProperties filter,
        @WebParam(name = "beginIdx", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        int beginIdx,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Fetches a JobDetail for one job by the value sent as jobInstanceID. The request wrapper is
    // GetScheduledJobInfo, whose fields must keep the three element names given here; renaming the
    // Java parameters is harmless because each @WebParam fixes its element name explicitly.
    @WebMethod
    @WebResult(name = "getScheduledJobInfoReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getScheduledJobInfo", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledJobInfo")
    @ResponseWrapper(localName = "getScheduledJobInfoResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledJobInfoResponse")
    public JobDetail getScheduledJobInfo(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of getScheduledJobInfo, returning the same JobDetail type. Only two
    // elements are sent, jobInstanceID and bipSessionToken, so the GetScheduledJobInfoInSession
    // wrapper has no credential fields to fill.
    @WebMethod
    @WebResult(name = "getScheduledJobInfoInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getScheduledJobInfoInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledJobInfoInSession")
    @ResponseWrapper(localName = "getScheduledJobInfoInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledJobInfoInSessionResponse")
    public JobDetail getScheduledJobInfoInSession(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Reads a JobStatus for a job identified by the value sent as scheduledJobID, a different
    // element name from the jobInstanceID used by the job-info calls. Callers that poll for
    // completion would call this repeatedly; each call sends the user ID and password again.
    @WebMethod
    @WebResult(name = "getScheduledReportStatusReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getScheduledReportStatus", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportStatus")
    @ResponseWrapper(localName = "getScheduledReportStatusResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportStatusResponse")
    public JobStatus getScheduledReportStatus(
        @WebParam(name = "scheduledJobID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String scheduledJobID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of getScheduledReportStatus. It sends scheduledJobID and bipSessionToken
    // and returns the same JobStatus type, so a polling loop can reuse one token instead of
    // sending credentials on every request.
    @WebMethod
    @WebResult(name = "getScheduledReportStatusInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getScheduledReportStatusInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportStatusInSession")
    @ResponseWrapper(localName = "getScheduledReportStatusInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportStatusInSessionResponse")
    public JobStatus getScheduledReportStatusInSession(
        @WebParam(name = "scheduledJobID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String scheduledJobID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Lists past job runs matching a JobFilterProperties object, starting at beginIdx, and returns
    // them in the same JobInfosList type that getAllScheduledReport uses. Code that reads the list
    // can therefore be shared between scheduled and historical listings, though the entries
    // describe different things.
    @WebMethod
    @WebResult(name = "getAllScheduledReportHistoryReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getAllScheduledReportHistory", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllScheduledReportHistory")
    @ResponseWrapper(localName = "getAllScheduledReportHistoryResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllScheduledReportHistoryResponse")
    public JobInfosList getAllScheduledReportHistory(
        @WebParam(name = "filter", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.JobFilterProperties filter,
        @WebParam(name = "beginIdx", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        int beginIdx,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of getAllScheduledReportHistory, with the same filter and primitive
    // beginIdx elements and the same JobInfosList result. As with the other list calls, beginIdx
    // is always sent, so callers must set it on purpose rather than rely on an omitted element.
    @WebMethod
    @WebResult(name = "getAllScheduledReportHistoryInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getAllScheduledReportHistoryInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllScheduledReportHistoryInSession")
    @ResponseWrapper(localName = "getAllScheduledReportHistoryInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetAllScheduledReportHistoryInSessionResponse")
    public JobInfosList getAllScheduledReportHistoryInSession(
        @WebParam(name = "filter", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.JobFilterProperties filter,
        @WebParam(name = "beginIdx", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        int beginIdx,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Returns a JobOutputsList describing the outputs of the job given by jobInstanceID. The
    // document-data, download and delivery-info calls take a jobOutputID instead, so this is the
    // call whose result sits between instance-level and output-level operations in this contract.
    @WebMethod
    @WebResult(name = "getScheduledReportOutputInfoReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getScheduledReportOutputInfo", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportOutputInfo")
    @ResponseWrapper(localName = "getScheduledReportOutputInfoResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportOutputInfoResponse")
    public JobOutputsList getScheduledReportOutputInfo(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of getScheduledReportOutputInfo. It sends jobInstanceID and
    // bipSessionToken and returns the same JobOutputsList, with the same three declared faults.
    @WebMethod
    @WebResult(name = "getScheduledReportOutputInfoInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getScheduledReportOutputInfoInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportOutputInfoInSession")
    @ResponseWrapper(localName = "getScheduledReportOutputInfoInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportOutputInfoInSessionResponse")
    public JobOutputsList getScheduledReportOutputInfoInSession(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of getDocumentData, returning the document bytes for the output named by
    // jobOutputID. As in the credential form, the full content arrives base64-encoded in one
    // response and is decoded into a single array before the call returns.
    @WebMethod
    @WebResult(name = "getDocumentDataInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getDocumentDataInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetDocumentDataInSession")
    @ResponseWrapper(localName = "getDocumentDataInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetDocumentDataInSessionResponse")
    public byte[] getDocumentDataInSession(
        @WebParam(name = "jobOutputID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobOutputID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Takes the same jobOutputID, userID and password as getDocumentData but declares a String
    // result instead of bytes. The declared type alone does not say what the string holds, so
    // callers must not treat the two calls as interchangeable.
    @WebMethod
    @WebResult(name = "downloadDocumentDataReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "downloadDocumentData", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DownloadDocumentData")
    @ResponseWrapper(localName = "downloadDocumentDataResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DownloadDocumentDataResponse")
    public java.lang.String downloadDocumentData(
        @WebParam(name = "jobOutputID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobOutputID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of downloadDocumentData. It returns a String for the given jobOutputID,
    // like the credential form, and raises the same three declared faults.
    @WebMethod
    @WebResult(name = "downloadDocumentDataInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "downloadDocumentDataInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DownloadDocumentDataInSession")
    @ResponseWrapper(localName = "downloadDocumentDataInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DownloadDocumentDataInSessionResponse")
    public java.lang.String downloadDocumentDataInSession(
        @WebParam(name = "jobOutputID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobOutputID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Returns data for a job as a byte array, selected by jobInstanceID rather than by an output
    // ID, which separates it from getDocumentData. The bytes travel base64-encoded inside
    // getXMLDataReturn and are decoded by JAXB, so the result is raw content with no text decoding
    // applied.
    @WebMethod
    @WebResult(name = "getXMLDataReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getXMLData", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetXMLData")
    @ResponseWrapper(localName = "getXMLDataResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetXMLDataResponse")
    public byte[] getXMLData(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of getXMLData. It sends jobInstanceID and bipSessionToken and returns the
    // same byte array result.
    @WebMethod
    @WebResult(name = "getXMLDataInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getXMLDataInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetXMLDataInSession")
    @ResponseWrapper(localName = "getXMLDataInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetXMLDataInSessionResponse")
    public byte[] getXMLDataInSession(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Takes a jobInstanceID, userID and password like getXMLData but declares a String result. The
    // two calls share their inputs and differ only in result type, so code switching between them
    // must change how it treats the returned value.
    @WebMethod
    @WebResult(name = "downloadXMLDataReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "downloadXMLData", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DownloadXMLData")
    @ResponseWrapper(localName = "downloadXMLDataResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DownloadXMLDataResponse")
    public java.lang.String downloadXMLData(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of downloadXMLData, returning a String for the given jobInstanceID with
    // the same three declared faults.
    @WebMethod
    @WebResult(name = "downloadXMLDataInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "downloadXMLDataInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DownloadXMLDataInSession")
    @ResponseWrapper(localName = "downloadXMLDataInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DownloadXMLDataInSessionResponse")
    public java.lang.String downloadXMLDataInSession(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Sends the value given as outputJobID, a fourth identifier name in this contract, and returns
    // a primitive boolean. Because the result is primitive, a reply without the
    // resendScheduledReportReturn element cannot come back as null; failures the service reports
    // as declared faults arrive as exceptions instead of a false result.
    @WebMethod
    @WebResult(name = "resendScheduledReportReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "resendScheduledReport", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ResendScheduledReport")
    @ResponseWrapper(localName = "resendScheduledReportResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ResendScheduledReportResponse")
    public boolean resendScheduledReport(
        @WebParam(name = "outputJobID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String outputJobID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of resendScheduledReport, sending outputJobID and bipSessionToken and
    // returning the same boolean.
    @WebMethod
    @WebResult(name = "resendScheduledReportInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "resendScheduledReportInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ResendScheduledReportInSession")
    @ResponseWrapper(localName = "resendScheduledReportInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ResendScheduledReportInSessionResponse")
    public boolean resendScheduledReportInSession(
        @WebParam(name = "outputJobID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String outputJobID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Sends the value given as instanceJobID, an element name used only by this pair and by the
    // purge pair, and returns a boolean. Callers that need to know whether the deletion happened
    // should check both the result and the declared exceptions.
    @WebMethod
    @WebResult(name = "deleteJobHistoryReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "deleteJobHistory", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeleteJobHistory")
    @ResponseWrapper(localName = "deleteJobHistoryResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeleteJobHistoryResponse")
    public boolean deleteJobHistory(
        @WebParam(name = "instanceJobID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String instanceJobID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of deleteJobHistory, with the same instanceJobID element and boolean
    // result.
    @WebMethod
    @WebResult(name = "deleteJobHistoryInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "deleteJobHistoryInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeleteJobHistoryInSession")
    @ResponseWrapper(localName = "deleteJobHistoryInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeleteJobHistoryInSessionResponse")
    public boolean deleteJobHistoryInSession(
        @WebParam(name = "instanceJobID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String instanceJobID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Has exactly the same parameters, result type and faults as deleteJobHistory, and differs
    // only in operation name and wrapper classes. The compiler therefore cannot catch a call to
    // one made in place of the other.
    @WebMethod
    @WebResult(name = "purgeJobHistoryReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "purgeJobHistory", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.PurgeJobHistory")
    @ResponseWrapper(localName = "purgeJobHistoryResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.PurgeJobHistoryResponse")
    public boolean purgeJobHistory(
        @WebParam(name = "instanceJobID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String instanceJobID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of purgeJobHistory, sending instanceJobID and bipSessionToken and
    // returning a boolean.
    @WebMethod
    @WebResult(name = "purgeJobHistoryInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "purgeJobHistoryInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.PurgeJobHistoryInSession")
    @ResponseWrapper(localName = "purgeJobHistoryInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.PurgeJobHistoryInSessionResponse")
    public boolean purgeJobHistoryInSession(
        @WebParam(name = "instanceJobID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String instanceJobID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Returns a JobOutputDeliverysList for the output named by jobOutputID, keeping the service's
    // own spelling of the type. It takes the same output-level identifier as the document-data
    // calls.
    @WebMethod
    @WebResult(name = "getScheduledReportDeliveryInfoReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getScheduledReportDeliveryInfo", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportDeliveryInfo")
    @ResponseWrapper(localName = "getScheduledReportDeliveryInfoResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportDeliveryInfoResponse")
    public JobOutputDeliverysList getScheduledReportDeliveryInfo(
        @WebParam(name = "jobOutputID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobOutputID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of getScheduledReportDeliveryInfo, returning the same
    // JobOutputDeliverysList type.
    @WebMethod
    @WebResult(name = "getScheduledReportDeliveryInfoInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getScheduledReportDeliveryInfoInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportDeliveryInfoInSession")
    @ResponseWrapper(localName = "getScheduledReportDeliveryInfoInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetScheduledReportDeliveryInfoInSessionResponse")
    public JobOutputDeliverysList getScheduledReportDeliveryInfoInSession(
        @WebParam(name = "jobOutputID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobOutputID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Submits a ScheduleRequest and returns a String from the scheduleReportReturn element. Unlike
    // the session form below, this form has no DeliveryChannels parameter, so anything that must
    // go with the request has to be set on the ScheduleRequest object itself.
    @WebMethod
    @WebResult(name = "scheduleReportReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "scheduleReport", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ScheduleReport")
    @ResponseWrapper(localName = "scheduleReportResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ScheduleReportResponse")
    public java.lang.String scheduleReport(
        @WebParam(name = "scheduleRequest", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.ScheduleRequest scheduleRequest,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of scheduleReport, and the only session form that takes an extra
    // argument: a DeliveryChannels object sent alongside the ScheduleRequest. A caller moving from
    // credentials to a session token therefore has to supply this element as well, even if the
    // request already holds the rest of its settings.
    @WebMethod
    @WebResult(name = "scheduleReportInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "scheduleReportInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ScheduleReportInSession")
    @ResponseWrapper(localName = "scheduleReportInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ScheduleReportInSessionResponse")
    public java.lang.String scheduleReportInSession(
        @WebParam(name = "scheduleRequest", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.ScheduleRequest scheduleRequest,
        @WebParam(name = "deliveryChannels", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.DeliveryChannels deliveryChannels,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Deletes the schedule for the given jobInstanceID and returns a boolean. This acts on a job
    // instance, whereas deleteJobHistory takes an instanceJobID, so the two deletions are not
    // interchangeable even though their shapes are alike.
    @WebMethod
    @WebResult(name = "deleteScheduleReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "deleteSchedule", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeleteSchedule")
    @ResponseWrapper(localName = "deleteScheduleResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeleteScheduleResponse")
    public boolean deleteSchedule(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of deleteSchedule, sending jobInstanceID and bipSessionToken and
    // returning a boolean.
    @WebMethod
    @WebResult(name = "deleteScheduleInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "deleteScheduleInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeleteScheduleInSession")
    @ResponseWrapper(localName = "deleteScheduleInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeleteScheduleInSessionResponse")
    public boolean deleteScheduleInSession(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Resumes the schedule for the given jobInstanceID and returns a boolean. Its parameters and
    // faults are identical to suspendSchedule, so only the method name sets which state change the
    // service receives.
    @WebMethod
    @WebResult(name = "resumeScheduleReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "resumeSchedule", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ResumeSchedule")
    @ResponseWrapper(localName = "resumeScheduleResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ResumeScheduleResponse")
    public boolean resumeSchedule(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of resumeSchedule, with the same jobInstanceID element and boolean
    // result.
    @WebMethod
    @WebResult(name = "resumeScheduleInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "resumeScheduleInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ResumeScheduleInSession")
    @ResponseWrapper(localName = "resumeScheduleInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.ResumeScheduleInSessionResponse")
    public boolean resumeScheduleInSession(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Suspends the schedule for the given jobInstanceID and returns a boolean. It shares its
    // signature shape with resumeSchedule and deleteSchedule, so mixing up these calls still
    // compiles.
    @WebMethod
    @WebResult(name = "suspendScheduleReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "suspendSchedule", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.SuspendSchedule")
    @ResponseWrapper(localName = "suspendScheduleResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.SuspendScheduleResponse")
    public boolean suspendSchedule(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of suspendSchedule, sending jobInstanceID and bipSessionToken and
    // returning a boolean.
    @WebMethod
    @WebResult(name = "suspendScheduleInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "suspendScheduleInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.SuspendScheduleInSession")
    @ResponseWrapper(localName = "suspendScheduleInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.SuspendScheduleInSessionResponse")
    public boolean suspendScheduleInSession(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Cancels the schedule for the given jobInstanceID but, unlike delete, suspend and resume,
    // declares a String result rather than a boolean. Callers must read whatever string the
    // service sends and cannot test the call's outcome as true or false.
    @WebMethod
    @WebResult(name = "cancelScheduleReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "cancelSchedule", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.CancelSchedule")
    @ResponseWrapper(localName = "cancelScheduleResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.CancelScheduleResponse")
    public java.lang.String cancelSchedule(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of cancelSchedule, also returning a String, with the same three declared
    // faults.
    @WebMethod
    @WebResult(name = "cancelScheduleInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "cancelScheduleInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.CancelScheduleInSession")
    @ResponseWrapper(localName = "cancelScheduleInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.CancelScheduleInSessionResponse")
    public java.lang.String cancelScheduleInSession(
        @WebParam(name = "jobInstanceID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String jobInstanceID,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Takes only a userID and password, since it asks for no particular job, and returns a
    // DeliveryServiceDefinition. It is the only credential form that declares just
    // AccessDeniedException_Exception; any other SOAP fault the service returns reaches the caller
    // as an unchecked JAX-WS exception such as SOAPFaultException, so catch blocks written for the
    // other methods do not carry over.
    @WebMethod
    @WebResult(name = "getDeliveryServiceDefinitionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getDeliveryServiceDefinition", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetDeliveryServiceDefinition")
    @ResponseWrapper(localName = "getDeliveryServiceDefinitionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetDeliveryServiceDefinitionResponse")
    public DeliveryServiceDefinition getDeliveryServiceDefinition(
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception;

    // Session-token form of getDeliveryServiceDefinition, whose only argument is the
    // bipSessionToken. Like the credential form, it declares only the access-denied fault, so
    // other faults surface as unchecked runtime exceptions.
    @WebMethod
    @WebResult(name = "getDeliveryServiceDefinitionInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "getDeliveryServiceDefinitionInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetDeliveryServiceDefinitionInSession")
    @ResponseWrapper(localName = "getDeliveryServiceDefinitionInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.GetDeliveryServiceDefinitionInSessionResponse")
    public DeliveryServiceDefinition getDeliveryServiceDefinitionInSession(
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception;

    // Submits a DeliveryRequest with the user ID and password and returns a String from
    // deliveryServiceReturn. It takes no job identifier, so the request object alone describes
    // what to deliver.
    @WebMethod
    @WebResult(name = "deliveryServiceReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "deliveryService", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeliveryService")
    @ResponseWrapper(localName = "deliveryServiceResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeliveryServiceResponse")
    public java.lang.String deliveryService(
        @WebParam(name = "deliveryRequest", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.DeliveryRequest deliveryRequest,
        @WebParam(name = "userID", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String userID,
        @WebParam(name = "password", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String password
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;

    // Session-token form of deliveryService, sending the DeliveryRequest and bipSessionToken and
    // returning a String with the three declared faults.
    @WebMethod
    @WebResult(name = "deliveryServiceInSessionReturn", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
    @RequestWrapper(localName = "deliveryServiceInSession", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeliveryServiceInSession")
    @ResponseWrapper(localName = "deliveryServiceInSessionResponse", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", className = "com.altarix.gobd.extractor.cloud.schedule.DeliveryServiceInSessionResponse")
    public java.lang.String deliveryServiceInSession(
        @WebParam(name = "deliveryRequest", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        com.altarix.gobd.extractor.cloud.schedule.DeliveryRequest deliveryRequest,
        @WebParam(name = "bipSessionToken", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
        java.lang.String bipSessionToken
    ) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception;
}
