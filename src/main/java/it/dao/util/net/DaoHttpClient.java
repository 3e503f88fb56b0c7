package it.dao.util.net;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.util.DaoCrypt;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

public class DaoHttpClient 
{
        public enum ParType {GET,POST};
        HashMap<String,String> p_customHeaders=new HashMap();
        
        private final Logger p_log  = new DaoLogger().getLogger(DaoHttpClient.class);       
	private final ArrayList<String[]> p_paramsGet=new ArrayList();
	private final ArrayList<String[]> p_paramsPost=new ArrayList();
        private MultipartEntityBuilder p_builderMulti=MultipartEntityBuilder.create();
	
	private String p_url;
	private int p_responseCode=0;
	private String p_responseText="";
	private boolean p_uploadFile=false;
        private int p_fileCount = 0;
        private String p_bearer = "";
        private boolean p_acceptAllCertificates = false;
        
	public DaoHttpClient()
	{
	  p_url = null;
	}
	
	public DaoHttpClient(String url)
	{
	 p_url = url;
	}
	public void setUrl(String url)
	{
	 p_url = url;
	}
        
        public void setAcceptAllCertificates(boolean acceptAllCertificates) {
            p_acceptAllCertificates = acceptAllCertificates;
        }
        
        
	public void addParameter(ParType type,String parName,String parValue)
	{
            if(type==ParType.GET)
		p_paramsGet.add(new String[]{parName,parValue});
            else
		p_paramsPost.add(new String[]{parName,parValue});
	}
	
	
        public void setBearerToken(String bearer)
        {
            p_bearer = bearer;
        }
        
        public void addFile(File file)
        {
            p_fileCount++;
            addFile("upload_" + p_fileCount, file);
        }
        
        public void addFile(String name,File file)
        {
           p_builderMulti.addPart(name, new FileBody(file));
           p_uploadFile=true;
        }
        
        
        /**
         * Call HTTP URL
         * @throws UnsupportedEncodingException
         * @throws IOException
         * @throws URISyntaxException
         * @throws Exception 
         */
	public void execute() throws UnsupportedEncodingException, IOException, URISyntaxException, Exception
	{
            execute(null);
        }
        
        public void execute(String key) throws UnsupportedEncodingException, IOException, URISyntaxException, Exception
	{
            execute(false,key);
        }

        /**
         * Call HTTP URL
         * @throws UnsupportedEncodingException
         * @throws IOException
         * @throws URISyntaxException
         * @throws Exception 
         */
	public void execute(boolean postCall, String key) throws UnsupportedEncodingException, IOException, URISyntaxException, Exception
	{	
            boolean post = postCall;
            if( DaoSingletonObjectProvider.getDevelopMode())
            {
               addParameter(ParType.GET, "XDEBUG_SESSION_START",  "netbeans-xdebug");
            }
            
            String cryptKey = DaoString.getNotNullString(key);
            if (!cryptKey.equals("") && cryptKey.length() != 16) {
                    throw new Exception("Invalid key length");
            }
            
            HttpClient client=null;
            
            if( !p_acceptAllCertificates )
                client = HttpClientBuilder.create().build();
            else
            {
                UnsafeSSLHelper unsafeSSLHelper = new UnsafeSSLHelper();
                client = HttpClientBuilder.create()
                                    .setSslcontext( unsafeSSLHelper.createUnsecureSSLContext() )
                                    .setHostnameVerifier( unsafeSSLHelper.getPassiveX509HostnameVerifier())
                                    .build();
            }
            
            
            if(p_paramsPost.size()>0 || p_uploadFile)
                post=true;
                
            buildUrl();
               
            HttpUriRequest request;
            
            if(post)
                request=new HttpPost(p_url);
            else
                request=  new HttpGet(p_url);
            
            if(!p_bearer.equals(""))
                request.setHeader("Authorization", "Bearer " + p_bearer);
                
            if(p_customHeaders.size()>0)
            {
                String k;
                Iterator<String> it=p_customHeaders.keySet().iterator();
                while( it.hasNext() )
                {
                    k = it.next();
                    request.setHeader(k, p_customHeaders.get(k));
                }
            }
                    
            if(post)
            {      
                List<NameValuePair> urlParameters = new ArrayList<>();
                
                for(String[] par:p_paramsPost)
                {
                    if(!cryptKey.equals(""))
                        par[1] = DaoCrypt.encrypt(par[1], cryptKey);
                    urlParameters.add(new BasicNameValuePair(par[0],par[1]));
                }
                
                if(p_uploadFile)
                {
                   HttpEntity multi=p_builderMulti.build();
                   ((HttpPost)request).setEntity(multi);
                }
                else
                   ((HttpPost)request).setEntity(new UrlEncodedFormEntity(urlParameters));
                
            }
            
            HttpResponse response = client.execute(request);
            
            BufferedReader rd = new BufferedReader (new InputStreamReader(response.getEntity().getContent()));
		String line = "";
		StringBuilder resultBuffer = new StringBuilder();
		while ((line = rd.readLine()) != null) {
			resultBuffer.append(line);
		}
              
		p_responseCode = response.getStatusLine().getStatusCode();
                p_responseText=resultBuffer.toString();
        }
        
        public void executePostXML(String xml) throws URISyntaxException, IOException
        {
           if( DaoSingletonObjectProvider.getDevelopMode())
           {
               addParameter(ParType.GET, "XDEBUG_SESSION_START",  "netbeans-xdebug");
           }
            StringEntity entity = new StringEntity(xml,ContentType.create("text/xml", Consts.UTF_8));
            
            buildUrl();
            
            HttpPost httpPost = new HttpPost(p_url);
            httpPost.setEntity(entity);
            
            if (!p_bearer.equals("")) {
                httpPost.setHeader("Authorization", "Bearer " + p_bearer);
            }
            
            if (p_customHeaders.size() > 0) {
                String k;
                Iterator<String> it = p_customHeaders.keySet().iterator();
                while (it.hasNext()) {
                    k = it.next();
                    httpPost.setHeader(k, p_customHeaders.get(k));
                }
            }

            HttpClient client=null;
            
            if( !p_acceptAllCertificates )
                client = HttpClientBuilder.create().build();
            else
            {
                UnsafeSSLHelper unsafeSSLHelper = new UnsafeSSLHelper();
                client = HttpClientBuilder.create()
                                    .setSslcontext( unsafeSSLHelper.createUnsecureSSLContext() )
                                    .setHostnameVerifier( unsafeSSLHelper.getPassiveX509HostnameVerifier())
                                    .build();
            }
            HttpResponse response = client.execute(httpPost);
            BufferedReader rd = new BufferedReader (new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            StringBuilder resultBuffer = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                    resultBuffer.append(line);
            }             
            p_responseCode = response.getStatusLine().getStatusCode();
            p_responseText=resultBuffer.toString();
        }
        /**
         * Execute post json
         * @param json
         * @throws URISyntaxException
         * @throws IOException 
         */
        public void executePostJson(String json) throws URISyntaxException, IOException
        {
       if( DaoSingletonObjectProvider.getDevelopMode())
           {
               addParameter(ParType.GET, "XDEBUG_SESSION_START",  "netbeans-xdebug");
           }
            StringEntity entity = new StringEntity(json,ContentType.create("application/json", Consts.UTF_8));
            
            buildUrl();
            
            HttpPost httpPost = new HttpPost(p_url);
            httpPost.setEntity(entity);
            
            if (!p_bearer.equals("")) {
                httpPost.setHeader("Authorization", "Bearer " + p_bearer);
            }
            
            if (p_customHeaders.size() > 0) {
                String k;
                Iterator<String> it = p_customHeaders.keySet().iterator();
                while (it.hasNext()) {
                    k = it.next();
                    httpPost.setHeader(k, p_customHeaders.get(k));
                }
            }

            HttpClient client=null;
            
            if( !p_acceptAllCertificates )
                client = HttpClientBuilder.create().build();
            else
            {
                UnsafeSSLHelper unsafeSSLHelper = new UnsafeSSLHelper();
                client = HttpClientBuilder.create()
                                    .setSslcontext( unsafeSSLHelper.createUnsecureSSLContext() )
                                    .setHostnameVerifier( unsafeSSLHelper.getPassiveX509HostnameVerifier())
                                    .build();
            }
            
            HttpResponse response = client.execute(httpPost);
            BufferedReader rd = new BufferedReader (new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            StringBuilder resultBuffer = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                    resultBuffer.append(line);
            }             
            p_responseCode = response.getStatusLine().getStatusCode();
            p_responseText=resultBuffer.toString();
        }
        
        private void buildUrl() throws URISyntaxException
        {
            if( p_paramsGet.size()>0 )
            {
               URIBuilder build = new URIBuilder(p_url);
               for(String[] par : p_paramsGet)
                    build.addParameter(par[0], par[1]);
               p_url = build.build().toString();
            }
        }
    
         public String getUrl() throws URISyntaxException
        {
            buildUrl();
            return p_url;
        }

	public int getResponseCode()
        { 
            return p_responseCode;
        }
	public String getResponseText()
        { 
            return p_responseText;
        }
        
        public void setResponseText(String text)
        {
            p_responseText = text;
        }
        

        public JsonNode mapToNode() throws IOException
        {
            ObjectMapper mapper = new ObjectMapper();                
            JsonNode rootNode = mapper.readValue(p_responseText, JsonNode.class); 
            return rootNode;
        }
    
        
        public void addCustomHeader(String name, String value) {
            p_customHeaders.put(name, value);
        }

}
